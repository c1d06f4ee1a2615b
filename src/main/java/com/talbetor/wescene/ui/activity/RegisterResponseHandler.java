/*
 * Turns the reply to a registration request into messages for RegisterActivity's uiHandler.
 * Success sends message 0 with the SMS id and phone number joined by a colon. A failure body in
 * the server's JSON shape sends message 2 with its code and text, and any other failure sends
 * message 1.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d("RegisterActivity", "register onFailure : " + responseString);
        // This prefix has no space after the colon, unlike the check in
        // CheckCodeSubmitResponseHandler.
        if (responseString != null && responseString.startsWith("{\"mCode\":")) {
            try {
                JSONObject json = new JSONObject(responseString);
                int code = json.getInt("mCode");
                String message = json.getString("mMsg");

                Message msg = activity.uiHandler.obtainMessage(2);
                msg.arg1 = code;
                msg.obj = message;
                activity.uiHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // A null or non-JSON body is reported as the generic failure 1.
            activity.uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        Log.d("RegisterActivity", "register onSuccess : " + content);
        try {
            JSONObject json = new JSONObject(content);

            String smsMessageSid = json.getString("mSmsMessageSid");
            String mPhone = json.getString("mPhone");
            Message msg = activity.uiHandler.obtainMessage(0);
            // For example, sid "abc" and phone "123" give the text "abc:123".
            msg.obj = smsMessageSid + ":" + mPhone;
            activity.uiHandler.sendMessage(msg);
        } catch (JSONException e) {
            // A success body without both fields sends no message.
            e.printStackTrace();
        }
    }
}
