/*
 * Reads the reply to a gender change and signals SelectGenderHandler. It posts what 0 only when
 * mCode is 1000 and mMsg is exactly "success.", and what 1 for any other reply or a network
 * failure.
 */
package com.talbetor.wescene.ui.activity;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GenderModifyResponseHandler extends TextHttpResponseHandler {

	final SelectGenderActivity activity;

	GenderModifyResponseHandler(SelectGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String s,
			Throwable throwable) {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("mCode");
			String message = json.getString("mMsg");
			if (code == 1000 && message.equals("success.")) {
				activity.handler.sendEmptyMessage(0);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
