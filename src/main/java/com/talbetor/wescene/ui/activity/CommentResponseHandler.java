/*
 * Turns the server's answer to posting a comment into a message for the detail activity's handler.
 * Message 9 means success, and message 10 covers a failed request or a rejected reply.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论视频响应回调
 */
class CommentResponseHandler extends TextHttpResponseHandler {
    final VideoDetailActivity activity;

    CommentResponseHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
        Log.d("VideoDetailActivity", "comment onFailure : " +
                responseString);
        activity.handler.sendEmptyMessage(10);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String
            responseString) {
        try {
            // The reply counts as success only when mCode is 1000 and mMsg is exactly "success."
            // with the trailing period. Any other pair, for example 1000 with "success", sends 10.
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String info = jsonObject.getString("mMsg");
            if (code == 1000 && info.equals
                    ("success.")) {       // 评论成功
                activity.handler.sendEmptyMessage(9);
            } else {
                activity.handler.sendEmptyMessage(10);
            }
        } catch (JSONException e) {
            // When the body is not JSON or lacks mCode or mMsg, only the stack trace is printed
            // and the handler gets no message at all.
            e.printStackTrace();
        }
    }
}
