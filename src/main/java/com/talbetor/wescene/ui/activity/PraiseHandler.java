/*
 * Callback for liking a video. It posts message 2 on success and 3 otherwise. When a failed
 * request returns a non-empty JSON body, message 3 carries the server's mCode in arg1 and mMsg in
 * obj. A null or empty failure body sends nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PraiseHandler extends TextHttpResponseHandler { // 喜欢视频的回调

    final VideoDetailActivity activity;

    PraiseHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        Log.d("VideoDetailActivity", "praise onFailure : " +
                responseString);
        if (responseString != null && !responseString.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.getInt
                        ("mCode"); // 获取响应错误码
                String info = jsonObject.getString("mMsg"); // 获取提示信息
                Message msg = activity.handler.obtainMessage(3);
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
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String info = jsonObject.getString("mMsg");
            if (code == 1000 && info.equals("success" +
                    ".")) {     // 喜欢视频成功

                // No data is attached, so obtaining and sending this message behaves like
                // sendEmptyMessage(2). The handler learns only that the like went through.
                Message mesg = activity.handler.obtainMessage(2);
                activity.handler.sendMessage(mesg);
            } else {
                // A reply with a code other than 1000 or different text sends an empty 3, with
                // arg1 0 and obj null, unlike the failure path.
                activity.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
