/*
 * Handles the response to the first find-password request. On success it reads mSmsMessageSid from
 * the JSON body and posts it as message 0 to the activity handler, which moves on to the next
 * screen. On failure it only logs the body.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordStepOneCallback extends TextHttpResponseHandler {

    final FindPasswordActivity activity;

    FindPasswordStepOneCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        Log.d("FindPasswordActivity", "findPasswordStepOne onFailure : " + responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing key or a non-JSON body throws JSONException, caught below, so no message
            // is posted and the user stays on this screen.
            String smsMessageSid = jsonObject.getString("mSmsMessageSid");
            Message message = activity.handler.obtainMessage(0);
            message.obj = smsMessageSid;
            activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
