/*
 * Completes the login made after a password reset. On success it joins access_token and id from
 * the JSON body into "token:id" and posts the string as message 4. On failure it posts message 5,
 * which makes the handler call login again.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends TextHttpResponseHandler {

    final FindPasswordNextActivity activity;

    LoginCallback(FindPasswordNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d("FindPasswordActivity", "login onFailure : " + responseString);
        activity.handler.sendEmptyMessage(5);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing key throws JSONException before any message is sent, so the screen stays
            // as it is.
            String token = jsonObject.getString("access_token");
            String userId = jsonObject.getString("id");
            Message message = activity.handler.obtainMessage(4);
            // FindPasswordNextHandler splits this string on ':' and reads index 0 as the token and
            // index 1 as the user id.
            message.obj = token + ":" + userId;
            activity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
