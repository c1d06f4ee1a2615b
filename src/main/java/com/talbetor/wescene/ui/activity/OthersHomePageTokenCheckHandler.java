/*
 * Forwards the outcome of a token check to the page's handler as what 2, with the HTTP status in
 * arg1; the handler's what 2 branch checks that status.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 主页校验token类
 */
class OthersHomePageTokenCheckHandler extends TextHttpResponseHandler{

    final OthersHomePageActivity activity;

    OthersHomePageTokenCheckHandler(OthersHomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {

        Log.d("OthersHomePageActivity", "checkToken onSuccess  statusCode : " + statusCode + ","
                + response);

        Message msg = this.activity.handler.obtainMessage(2);
        msg.arg1 = statusCode;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response,
            Throwable throwable) {

        // A failure is only logged with its status and body, so the handler gets no message.
        Log.d("OthersHomePageActivity", "checkToken onFailure  statusCode : " + statusCode + ","
                + response);
    }

}
