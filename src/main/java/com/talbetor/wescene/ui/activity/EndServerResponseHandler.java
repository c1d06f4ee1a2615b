/*
 * Receives the reply to the end-of-recording notice. It logs failures and ignores successful
 * responses.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class EndServerResponseHandler extends TextHttpResponseHandler {
    final RecordVideoActivity activity;

    EndServerResponseHandler(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.d("sendEndToServer", "onFailure : " + responseString);
    }

    /**
     * The success body is not read, so nothing in the activity changes.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }
}
