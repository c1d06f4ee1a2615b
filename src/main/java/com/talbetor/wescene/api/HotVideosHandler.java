package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Wraps delegate and passes every argument of onSuccess and onFailure through unchanged; owner keeps the
 * VideoApi that built it.
 */
class HotVideosHandler extends TextHttpResponseHandler {
    final VideoApi owner;
    final TextHttpResponseHandler delegate;

    HotVideosHandler(VideoApi owner, TextHttpResponseHandler delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String resp, Throwable err) {
        // delegate to actual
        delegate.onFailure(statusCode, headers, resp, err);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String resp) {
        // delegate to actual
        delegate.onSuccess(statusCode, headers, resp);
    }

}
