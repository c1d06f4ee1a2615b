package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * onFailure sends the stored code as decimal text, e.g. 12 becomes "12". The incoming
 * statusCode still goes first, unchanged.
 */
class StatusCodeSuffixResponseHandler extends TextHttpResponseHandler {
    final VideoApi owner;
    final TextHttpResponseHandler delegate;
    final int statusCode;
    StatusCodeSuffixResponseHandler(VideoApi owner, TextHttpResponseHandler delegate, int statusCode) {
        this.owner = owner;
        this.delegate = delegate;
        this.statusCode = statusCode;
    }

    /**
     * The field shares the parameter's name, so this. is needed to reach the stored code.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable err) {
        // the stored code replaces the response text
        delegate.onFailure(statusCode, headers, "" + this.statusCode, err);
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.onSuccess(statusCode, headers, responseString);
    }
}
