/*
 * Maps the profile update response onto ModifyInfoActivity's handler. It sends what 0 only for a
 * body with mCode 1000 and mMsg exactly "success.", and what 1 for any other code, message or HTTP
 * failure.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateBaseResponseHandler extends TextHttpResponseHandler {

	/**
     * Outer class
     */
    final ModifyInfoActivity modifyInfoActivity;

	UpdateBaseResponseHandler(ModifyInfoActivity modifyInfoActivity) {
		this.modifyInfoActivity = modifyInfoActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Log.d("ModifyInfoActivity", "updateBase onFailure : " + responseString);
		modifyInfoActivity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		try {
			JSONObject jsonObj = new JSONObject(responseString);
			int code = jsonObj.getInt("mCode");
			String msg = jsonObj.getString("mMsg");

			if (code == 1000 && msg.equals("success.")) {
				modifyInfoActivity.handler.sendEmptyMessage(0);
			} else {
				modifyInfoActivity.handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			// A body that is not JSON or lacks either key is only printed, so no message reaches
			// the handler and the screen gets no result.
			e.printStackTrace();
		}

	}

};
