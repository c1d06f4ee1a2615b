package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * onFailure always sends the stored replacement, whatever text arrived. The
 * onSuccess forwards its text unchanged.
 */
class ReplacingStringResponseHandler extends TextHttpResponseHandler {
    final VideoApi owner;
    final TextHttpResponseHandler delegate;
    final String replacement;

    ReplacingStringResponseHandler(VideoApi owner, TextHttpResponseHandler delegate, String replacement) {
        this.owner = owner;
        this.delegate = delegate;
        this.replacement = replacement;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable err) {
        // the stored string replaces the response text
        delegate.onFailure(statusCode, headers, replacement, err);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.onSuccess(statusCode, headers, responseString);
    }
}
