package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Passes onSuccess and onFailure through to delegate unchanged; owner holds the PraiseApi that made the
 * request.
 */
class PraiseResponseHandler extends TextHttpResponseHandler {
    final PraiseApi owner;
    final TextHttpResponseHandler delegate;
    PraiseResponseHandler(PraiseApi t, TextHttpResponseHandler d) {
        super();
        owner = t;
        delegate = d;
    }
    @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable err) {
        // delegate to actual
        delegate.onFailure(statusCode, headers, responseString, err);
    }
    @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.onSuccess(statusCode, headers, responseString);
    }
}
