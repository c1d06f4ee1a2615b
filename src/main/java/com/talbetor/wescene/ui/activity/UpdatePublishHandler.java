/*
 * Response callback for saving edited video details. It posts 0 to VideoEditActivity's handler
 * when the server replies with mCode 1000 and mMsg "success.", and 1 for a failed request or any
 * other reply.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdatePublishHandler extends TextHttpResponseHandler {

    final VideoEditActivity activity;

    UpdatePublishHandler(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
        Log.d("VideoEditActivity", "updatePublish onFailure : " +
                responseString);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String
            responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String info = jsonObject.getString("mMsg");
            if (code == 1000 && info.equals("success" +
                    ".")) { // 修改发布信息成功
                activity.handler.sendEmptyMessage(0);
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            // A body that is not JSON or lacks those keys only prints the stack trace. Neither 0
            // nor 1 is sent, so the edit screen shows no result toast.
            e.printStackTrace();
        }

    }
}
