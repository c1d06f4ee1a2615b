/*
 * Response callback for following a video. It reduces the server reply to message 7 on success, or
 * 8 on a failed request or a non-success reply, and posts it to the detail activity's handler.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteHandler extends TextHttpResponseHandler { // 关注视频的回调

    final VideoDetailActivity activity;

    FavoriteHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
        Log.d("VideoDetailActivity", "favorite onFailure : " +
                responseString);
        activity.handler.sendEmptyMessage(8);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String
            responseString) {
        Log.d("VideoDetailActivity", "favorite onSuccess : " +
                responseString);
        try {
            // Success needs both mCode 1000 and mMsg "success." ("success" + "." is that same
            // string split across lines). A malformed body only prints the stack trace and sends
            // no message.
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String info = jsonObject.getString("mMsg");
            if (code == 1000 && info.equals("success" +
                    ".")) { // 关注视频成功
                activity.handler.sendEmptyMessage(7);
            } else {
                activity.handler.sendEmptyMessage(8);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
