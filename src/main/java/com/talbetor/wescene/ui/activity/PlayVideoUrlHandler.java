/*
 * Passes the reply body of the play URL request to the activity's handler as what 0, where it is
 * checked and used to pick the video address. A failed request becomes what 1, which hides the
 * loading bar.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 播放视频返回结果处理类
 */
class PlayVideoUrlHandler extends TextHttpResponseHandler{

    final PlayVideoActivity activity;

    PlayVideoUrlHandler(PlayVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            String response) {
        Message msg = this.activity.handler.obtainMessage(0);
        // The raw body is passed on without parsing, whether it is a plain address or M3U playlist
        // text.
        msg.obj = response;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String response, Throwable error) {
        this.activity.handler.sendEmptyMessage(1);
    }

}
