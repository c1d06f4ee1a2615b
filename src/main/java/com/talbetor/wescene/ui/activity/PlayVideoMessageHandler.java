/*
 * Applies playback results to the activity. What 0 picks the address to play and shows the player,
 * and what 1 hides the loading bar after the URL request fails. What 2 adds one to the video's
 * watch count, and what 3 handles a failed count. Both count results hide the loading bar only for
 * videos that are not active.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 播放Activity信息处理类
 */
class PlayVideoMessageHandler extends Handler {

    final PlayVideoActivity activity;

    PlayVideoMessageHandler(PlayVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String videoUrl = (String) msg.obj;
                // A null reply, or one starting with the M3U header "#EXTM3U", is not used as the
                // address. In that case the player gets a fixed play address built from videoId.
                if (videoUrl != null && !videoUrl.startsWith("#EXTM3U"))// 非m3u8格式
                    activity.videoUrl = videoUrl;
                else
                    activity.videoUrl = "http://www.video-service.example/api/v1/videos/play?videoid="
                            + activity.videoId;
                activity.showPlayer();
                break;
            case 1:
                activity.loadingBar.setVisibility(View.GONE);
                break;
            case 2: // 增加播放量，
                activity.video.setCountWatch(activity.video.getCountWatch() + 1);
                // For active videos the bar is left alone here, since loadPlayUrl was also called
                // for them.
                if(!activity.active){
                    activity.loadingBar.setVisibility(View.GONE);
                }
                break;
            case 3: // 增加播放量失败
                if(!activity.active){
                    activity.loadingBar.setVisibility(View.GONE);
                }
                break;
        }
    }

}
