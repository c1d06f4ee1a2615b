/*
 * Opens the video detail screen for a tapped row, passing that video's id as video_id.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 视频item事件监听类
 */
class OthersHomePageItemClickListener implements AdapterView.OnItemClickListener{

    final OthersHomePageActivity activity;

    OthersHomePageItemClickListener(OthersHomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The list position is offset by 2 to get the index in videos, e.g. position 2 maps to
        // videos.get(0). A null entry makes the tap do nothing.
        if (this.activity.videos.get(position - 2) != null) {
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("video_id", this.activity.videos.get(position - 2).getVideoId());
            activity.startActivity(intent);
        }
    }

}
