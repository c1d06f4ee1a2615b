package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Wraps delegate and passes every argument of onSuccess and onFailure through unchanged; owner keeps the
 * VideoApi that built it.
 */
class NearbyVideosHandler extends TextHttpResponseHandler {
    final VideoApi owner;
    final TextHttpResponseHandler delegate;
    NearbyVideosHandler(VideoApi o, TextHttpResponseHandler d) {
        super(); owner = o; delegate = d;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable err) {
        // delegate to actual
        delegate.onFailure(statusCode, headers, responseString, err);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.onSuccess(statusCode, headers, responseString);
    }
}
