/*
 * Caches the views of one video list row so VideoListAdapter can fill a recycled row without
 * repeated findViewById calls. It also keeps a reference to its adapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoListViewHolder {
    final VideoListAdapter adapter;
    ImageView cover;
    TextView commentCount;
    TextView distance;
    TextView liveLabel;
    TextView title;
    TextView watchCount;

    VideoListViewHolder(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }
}
