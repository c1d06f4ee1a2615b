/*
 * Opens a screen for the tapped publish entry. In edit mode that is VideoEditActivity, and
 * otherwise it is VideoDetailActivity. The adapter position is shifted by one to index
 * activity.videos.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PublishItemClickListener implements AdapterView.OnItemClickListener {
    final PublishActivity activity;

    PublishItemClickListener(PublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选择播放，传入参数：视频ID
        // header占一个位置，所以这里减1
        if (activity.editMode) {
            Intent intent = new Intent(activity, VideoEditActivity.class);
            // The Video object is passed whole as a Serializable extra, together with the access
            // token.
            intent.putExtra("video", (Serializable) activity.videos.get(position - 1));
            intent.putExtra("access_token", activity.accessToken);
            // editPosition keeps the raw adapter position, header included, not the index into the
            // list.
            activity.editPosition = position;
            // Request code 4 lets the activity recognize the edit screen's result.
            activity.startActivityForResult(intent, 4);
        } else {
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            // The detail screen only needs the video ID, not the whole Video object.
            intent.putExtra("video_id", activity.videos.get(position - 1).getVideoId());
            activity.startActivity(intent);
        }
    }
}
