/*
 * Handles three messages for another user's home page. What 0 stores the loaded video list, fills
 * the header and, when the list has items, hands it to the adapter. What 1 toasts a network error.
 * What 2 reads the token-check status from arg1, sending the user to login on 401 and otherwise
 * loading videos.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

/**
 * 他人主页信息处理类
 */
class OthersHomePageMessageHandler extends Handler{

    final OthersHomePageActivity activity;

    OthersHomePageMessageHandler(OthersHomePageActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 0:// 加载他人主页成功
                // msg.obj is the result's video list sent by the info response handler, and the
                // cast is unchecked.
                activity.videos = (List<Video>) msg.obj;
                activity.fillHeader();
                // fillHeader runs before this check, so the header is filled even when there are
                // no videos. A null or empty list leaves the adapter holding its previous data.
                if (activity.videos == null || activity.videos.isEmpty()) {
                    return;
                }
                activity.videoAdapter.setVideos(activity.videos);
                activity.videoAdapter.notifyDataSetChanged();
                break;
            case 1:
                ToastUtil.showToast(activity, R.string.network_exception);
                break;
            case 2:
                int statusCode = msg.arg1;
                if(statusCode == 401){// 验证失败
                    // 清除本地存储token
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.remove("access_token");
                    editor.commit();

                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 0);
                }else{
                    // Any other status reaching here, e.g. 200, goes on to load videos.
                    activity.loadVideos();
                }
                break;
            default:
                break;
        }

    }
}
