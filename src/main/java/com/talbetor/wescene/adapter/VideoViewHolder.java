/*
 * Caches a video row's cover, live tag, title, address and both count views, so VideoAdapter can
 * refill a recycled row without looking them up again.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder
{
    final VideoAdapter adapter;

    ImageView cover;

    TextView liveTag;

    TextView title;

    TextView address;

    TextView watchCount;

    TextView commentCount;

    VideoViewHolder(VideoAdapter adapter)
    {
        this.adapter = adapter;
    }

}
