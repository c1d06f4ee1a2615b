/*
 * Response callback for a token check on the video detail screen. A failed request is only logged,
 * and every successful response is posted to the activity's handler as message 13.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class CheckTokenHandler extends TextHttpResponseHandler {

    final VideoDetailActivity activity;

    CheckTokenHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
        Log.d("VideoDetailActivity", "checkToken onFailure  " +
                "statusCode : " + statusCode + "," + responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The response body is ignored. Only the HTTP status code travels, in arg1, so the handler
        // decides from the status alone.
        Message msg = activity.handler.obtainMessage(13);
        msg.arg1 = statusCode;
        activity.handler.sendMessage(msg);
    }
}
