/*
 * Turns the login HTTP response into a message on CheckCodeActivity's handler. A failure posts
 * message 5. A success whose JSON holds access_token and id posts message 4 with the two joined as
 * one string. A success body that cannot be parsed posts nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CheckCodeLoginResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

    final CheckCodeActivity activity;

    CheckCodeLoginResponseHandler(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable t) {
        Log.d("CheckCodeActivity", "login onFailure : " + content);
        activity.handler.sendEmptyMessage(5);
    }

    @Override
    public void onSuccess(int statusCode, Header[] arg1, String content) {
        // the response carries the access token, so it is not logged
        Log.d("CheckCodeActivity", "login onSuccess");

        try {
            JSONObject json = new JSONObject(content);

            // getString throws if either key is missing, so the catch is reached and no message is
            // sent.
            String token = json.getString("access_token");
            String id = json.getString("id");

            Message msg = activity.handler.obtainMessage(4);
            // For example, token "abc" and id "42" are sent as "abc:42", and the receiver splits
            // the string at the colon.
            msg.obj = token + ":" + id;
            activity.handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
