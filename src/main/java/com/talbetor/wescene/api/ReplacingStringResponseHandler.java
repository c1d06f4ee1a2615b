package com.talbetor.wescene.api;

import com.loopj.android.http.s;

import org.apache.http.Header;

/**
 * The four-argument a always sends the stored replacement, whatever text arrived. The
 * three-argument a forwards its text unchanged.
 */
class ReplacingStringResponseHandler extends s {
    final VideoApi owner;
    final s delegate;
    final String replacement;

    ReplacingStringResponseHandler(VideoApi owner, s delegate, String replacement) {
        this.owner = owner;
        this.delegate = delegate;
        this.replacement = replacement;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString,
                          Throwable err) {
        // the stored string replaces the response text
        delegate.a(statusCode, headers, replacement, err);
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString) {
        // delegate to actual
        delegate.a(statusCode, headers, responseString);
    }
}
