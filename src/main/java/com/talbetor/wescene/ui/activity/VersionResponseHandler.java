/*
 * Parses the version-check body with Gson into a Version and hands it to MainActivity's handler as
 * what 0, where MainHandler compares it with the installed version. An empty body gives null and
 * sends nothing. HTTP failures are ignored, so no update is offered.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.Version;

import org.apache.http.Header;

class VersionResponseHandler extends TextHttpResponseHandler {

	/**
	 * Outer class
	 */
	final MainActivity mainActivity;

	VersionResponseHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		// parse the json data to 'Version' instance
		Gson gson = new Gson();
		Version version = gson.fromJson(responseString, Version.class);

		if (version != null) {
			Message message = mainActivity.handler.obtainMessage(0);
			message.obj = version;
			mainActivity.handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
};
