/*
 * Wraps the caller's handler for UserApiClient.getPublishedVideos and relays each paged response,
 * success or failure, with status, headers, body and error unchanged.
 */
package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class ShowPublishHandler extends TextHttpResponseHandler {
	final UserApiClient client;
	/**
	 * Target of both callbacks; it must be non-null or the relayed call throws.
	 */
	final TextHttpResponseHandler handler;

	ShowPublishHandler(UserApiClient client, TextHttpResponseHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		handler.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		handler.onSuccess(statusCode, headers, responseString);
	}
}
