package com.talbetor.wescene.api;

import com.loopj.android.http.s;

import org.apache.http.Header;

/**
 * Passes both a overloads through to delegate unchanged; owner holds the PraiseApi that made the
 * request.
 */
class PraiseResponseHandler extends s {
    final PraiseApi owner;
    final s delegate;
    PraiseResponseHandler(PraiseApi t, s d) {
        super();
        owner = t;
        delegate = d;
    }
    @Override public void a(int statusCode, Header[] headers, String responseString, Throwable err) {
        // delegate to actual
        delegate.a(statusCode, headers, responseString, err);
    }
    @Override public void a(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.a(statusCode, headers, responseString);
    }
}
