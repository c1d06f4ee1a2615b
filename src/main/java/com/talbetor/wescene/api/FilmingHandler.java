package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * onFailure sends the stored segment sequence as decimal text, e.g. 12 becomes "12". The incoming
 * statusCode still goes first, unchanged.
 */
class FilmingHandler extends TextHttpResponseHandler {
    final VideoApi owner;
    final TextHttpResponseHandler delegate;
    final int sequence;
    FilmingHandler(VideoApi owner, TextHttpResponseHandler delegate, int sequence) {
        this.owner = owner;
        this.delegate = delegate;
        this.sequence = sequence;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable err) {
        // the stored sequence replaces the response text
        delegate.onFailure(statusCode, headers, "" + this.sequence, err);
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.onSuccess(statusCode, headers, responseString);
    }
}
