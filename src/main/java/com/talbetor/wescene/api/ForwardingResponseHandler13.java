package com.talbetor.wescene.api;

import com.loopj.android.http.s;

import org.apache.http.Header;

/**
 * Wraps delegate and passes every argument of both a overloads through unchanged; owner keeps the
 * VideoApi that built it.
 */
class ForwardingResponseHandler13 extends s {
    final VideoApi owner;
    final s delegate;
    ForwardingResponseHandler13(VideoApi o, s d) {
        super();
        owner = o;
        delegate = d;
    }
    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable err) {
        // delegate to actual
        delegate.a(statusCode, headers, responseString, err);
    }
    @Override
    public void a(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.a(statusCode, headers, responseString);
    }
}
