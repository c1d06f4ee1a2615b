/*
 * Parses the version-check response body into a Version with Gson and posts it to the activity's
 * handler as message 3 with the Version in obj. A null parse result posts nothing, and a failed
 * request is ignored, so the handler hears of neither.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.Version;

import org.apache.http.Header;

class SettingVersionResponseHandler extends TextHttpResponseHandler {

	final SettingActivity activity;
	
	SettingVersionResponseHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String s,
			Throwable throwable) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Version version = new Gson().fromJson(s, Version.class);
		if (version != null) {
			Message msg = activity.handler.obtainMessage(3);
			msg.obj = version;
			activity.handler.sendMessage(msg);
		}
	}

}
