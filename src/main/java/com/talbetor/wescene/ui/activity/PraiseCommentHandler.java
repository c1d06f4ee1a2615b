/*
 * Callback for liking a single comment, created per request with the comment and its list position
 * so the result can be matched back to that row. Success posts message 11 with the comment in obj
 * and the position in arg1. A server rejection posts 12. A failed request also posts 12, carrying
 * the server's error code and text when its body is JSON.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.Comment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论点赞回调
 */
class PraiseCommentHandler extends TextHttpResponseHandler {

    final VideoDetailActivity activity;
    final Comment comment;
    final int position;

    PraiseCommentHandler(VideoDetailActivity activity, Comment comment, int position) {
        this.activity = activity;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {

        // A null or empty failure body sends no message, so the handler hears nothing about that
        // failure.
        if (responseString != null && !responseString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.getInt("mCode"); // 获取响应错误码
                String info = jsonObject.getString("mMsg"); // 获取错误提示信息
                Message msg = activity.handler.obtainMessage(12);
                msg.arg1 = code;
                msg.obj = info;
                activity.handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onSuccess(int i, Header[] headers, String
            responseString) {
        Log.d("VideoDetailActivity", "praiseComment  " +
                "onSuccess: " + responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String info = jsonObject.getString("mMsg");
            if (code == 1000 && info.equals("success.")) {
                Message msg = activity.handler.obtainMessage(11);
                msg.obj = comment;
                msg.arg1 = position;
                activity.handler.sendMessage(msg);
            } else {
                // Unlike the failure path, this 12 is empty: arg1 is 0 and obj is null, so the
                // handler must cope with a missing message text.
                activity.handler.sendEmptyMessage(12);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
