/*
 * Fetches the video details for the detail screen. A successful body is parsed with Gson into a
 * Video and posted as message 0. Failures post 19 with the server's code, or a plain 1.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.Video;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VideoInfoHandler extends TextHttpResponseHandler { // 获取视频详细信息回调

    final VideoDetailActivity activity;

    VideoInfoHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {

        // Only a body that starts exactly with {"mCode": is treated as a server error; for
        // example, {"mCode":2001,...} posts 19 with arg1 2001. Any other body, including null,
        // posts 1.
        if (responseString != null && responseString.startsWith("{\"mCode\":")) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.getInt("mCode");
                Message mesg = activity.handler.obtainMessage(19);
                mesg.arg1 = code;
                activity.handler.sendMessage(mesg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(1); // 获取视频详细信息失败
        }


    }

    @Override
    public void onSuccess(int i, Header[] headers, String responseString) {
        // 获取视频详细信息成功，解析并加载到界面上
        Gson gson = new Gson();
        // Gson returns null for an empty body, and then no message is sent.
        Video videoBean = gson.fromJson(responseString, Video.class);
        if (videoBean != null) {
            Message mesg = activity.handler.obtainMessage(0);
            mesg.obj = videoBean;
            activity.handler.sendMessage(mesg);
        }
    }
}
