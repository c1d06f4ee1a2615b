/*
 * Handles the server's reply to deleting one published video and posts the result to
 * PublishActivity's handler. Message 2 carries the list position so that PublishHandler can drop
 * that entry. A transport failure or a non-success code sends message 3.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeletePublishResponseHandler  extends TextHttpResponseHandler {
    final PublishActivity activity;
    /**
     * The index of the deleted entry in activity.videos. It comes back as arg1 of message 2.
     */
    final int position;

    DeletePublishResponseHandler(PublishActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d("PublishActivity", "deletePublish onFailure : " + responseString);
        // Every transport failure, whatever the status, shows the same "delete failed" toast
        // through message 3.
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String message = jsonObject.getString("mMsg");
            // Only code 1000 together with "success." counts as deleted.
            if (code == 1000 && message.equals("success.")) {
                Message msg = activity.handler.obtainMessage(2);
                msg.arg1 = position;
                activity.handler.sendMessage(msg);
            } else {
                // 删除失败
                activity.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            // A body that cannot be parsed sends nothing, so the list and the edit mode stay as
            // they were.
            e.printStackTrace();
        }
    }
}
