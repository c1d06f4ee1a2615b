package com.talbetor.wescene.api;

import com.loopj.android.http.s;

import org.apache.http.Header;

/**
 * Wraps delegate and passes every argument of both a overloads through unchanged; owner keeps the
 * VideoApi that built it.
 */
class ForwardingResponseHandler1 extends s {
    final VideoApi owner;
    final s delegate;

    ForwardingResponseHandler1(VideoApi owner, s delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void a(int statusCode, Header[] headers, String resp, Throwable err) {
        // delegate to actual
        delegate.a(statusCode, headers, resp, err);
    }

    @Override
    public void a(int statusCode, Header[] headers, String resp) {
        // delegate to actual
        delegate.a(statusCode, headers, resp);
    }

}
