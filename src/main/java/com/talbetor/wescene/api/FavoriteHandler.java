package com.talbetor.wescene.api;

import com.loopj.android.http.s;

import org.apache.http.Header;

class FavoriteHandler extends s {
	final UserApiClient client;
	final s handler;

	FavoriteHandler(UserApiClient client, s handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		handler.a(statusCode, headers, responseString, throwable);
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString) {
		handler.a(statusCode, headers, responseString);
	}
}
