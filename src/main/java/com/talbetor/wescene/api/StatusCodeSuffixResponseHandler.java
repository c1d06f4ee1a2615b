package com.talbetor.wescene.api;

import com.loopj.android.http.s;

import org.apache.http.Header;

/**
 * The four-argument a sends the stored code as decimal text, e.g. 12 becomes "12". The incoming
 * statusCode still goes first, unchanged.
 */
class StatusCodeSuffixResponseHandler extends s {
    final VideoApi owner;
    final s delegate;
    final int statusCode;
    StatusCodeSuffixResponseHandler(VideoApi owner, s delegate, int statusCode) {
        this.owner = owner;
        this.delegate = delegate;
        this.statusCode = statusCode;
    }

    /**
     * The field shares the parameter's name, so this. is needed to reach the stored code.
     */
    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable err) {
        // the stored code replaces the response text
        delegate.a(statusCode, headers, "" + this.statusCode, err);
    }
    @Override
    public void a(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.a(statusCode, headers, responseString);
    }
}
