package com.talbetor.wescene.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view references are cached in the row's tag so recycled rows skip findViewById.
 */
class VideoViewHolder2 {
    final VideoListAdapter adapter;
    ImageView cover;
    TextView commentCount;
    TextView distance;
    TextView liveLabel;
    TextView title;
    TextView watchCount;

    VideoViewHolder2(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }
}
