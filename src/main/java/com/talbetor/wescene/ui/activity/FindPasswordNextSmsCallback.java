/*
 * Parses the response to the second screen's SMS request and forwards its mSmsMessageSid to the
 * activity handler as message 2. Failures are only logged.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordNextSmsCallback extends TextHttpResponseHandler {

    final FindPasswordNextActivity activity;

    FindPasswordNextSmsCallback(FindPasswordNextActivity activity) {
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
            // getString throws JSONException when the key is missing or the body is not JSON, so
            // no message is sent and the countdown does not start.
            String mSms = jsonObject.getString("mSmsMessageSid");
            Message message = activity.handler.obtainMessage(2);
            message.obj = mSms;
            activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
