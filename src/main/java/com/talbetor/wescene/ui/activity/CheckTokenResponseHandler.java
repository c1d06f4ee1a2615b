/*
 * Turns the token-check HTTP result into a MainActivity handler message with the status code in
 * arg1: what 3 on success, what 4 on failure. MainHandler shows the login fragment for 401 in both
 * cases, and the profile fragment only on success.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class CheckTokenResponseHandler extends TextHttpResponseHandler {

	/**
	 * Outer class
	 */
	final MainActivity mainActivity;

	CheckTokenResponseHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Log.d("MainActivity", "checkToken onFailure  statusCode : "
				+ statusCode + "," + responseString);
		Message message = mainActivity.handler.obtainMessage(4);
		message.arg1 = statusCode;
		mainActivity.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		Message message = mainActivity.handler.obtainMessage(3);
		message.arg1 = statusCode;
		mainActivity.handler.sendMessage(message);
	}
};
