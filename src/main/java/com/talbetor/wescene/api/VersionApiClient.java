/*
 * Requests version data for the ANDROID platform by GET and relays the reply to the caller's
 * handler through a VersionHandler.
 */
package com.talbetor.wescene.api;

import com.loopj.android.http.TextHttpResponseHandler;

public class VersionApiClient extends ApiClients {
	public void checkVersion(TextHttpResponseHandler handler) {
		get("http://www.videoapp.example/api/v1/versions/version?mPlatform=ANDROID", new VersionHandler(this, handler));
	}
	
}
