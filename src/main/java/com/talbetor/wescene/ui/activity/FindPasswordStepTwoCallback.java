/*
 * Judges the password-reset response. Only mCode 1000 together with message text exactly
 * "success." posts message 0; any other parsable body posts message 1. A failed request or an
 * unparsable body is only logged or printed, and no message is posted.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordStepTwoCallback extends TextHttpResponseHandler {

    final FindPasswordNextActivity activity;

    FindPasswordStepTwoCallback(FindPasswordNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        Log.d("FindPasswordActivity", "findPasswordStepTwo onFailure : " + responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // Both keys must be present; if either is missing, an exception is thrown before any
            // message is sent.
            int mCode = jsonObject.getInt("mCode");
            String mMsg = jsonObject.getString("mMsg");
            // The match is exact: mCode 1000 with "success" lacking the period posts 1.
            if (mCode == 1000 && mMsg.equals("success.")) {
                activity.handler.sendEmptyMessage(0);
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
