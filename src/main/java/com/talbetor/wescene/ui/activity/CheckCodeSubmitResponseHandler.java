/*
 * Turns the server's reply to a verification-code submit into messages for CheckCodeActivity's
 * handler. A body of code 1000 with "success." becomes message 2. Other success bodies and
 * unparsed failures become message 3. A failure body in the server's JSON shape becomes message 6,
 * which carries the code and text.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CheckCodeSubmitResponseHandler extends TextHttpResponseHandler {
    final CheckCodeActivity activity;

    CheckCodeSubmitResponseHandler(CheckCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d("CheckCodeActivity", "registerSubmit onFailure : " + responseString);
        // The prefix must match exactly, including the space after the colon. A failure body
        // without it is reported as the generic failure 3.
        if (responseString != null && responseString.startsWith("{\"mCode\": ")) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.getInt("mCode");
                String message = jsonObject.getString("mMsg");
                // arg1 holds the server code and obj holds its message text, so the handler can
                // show the server's own reason.
                Message msg = activity.handler.obtainMessage(6);
                msg.arg1 = code;
                msg.obj = message;
                activity.handler.sendMessage(msg);
            } catch (JSONException e){
                e.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.getInt("mCode");
            String message = jsonObject.getString("mMsg");
            // Both the code and the exact message text must match; code 1000 with any other text
            // still counts as a failure.
            if (code == 1000 && message.equals("success.")) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            // A body that is not JSON sends no message at all, so the screen gets no result.
            e.printStackTrace();
        }
    }
}
