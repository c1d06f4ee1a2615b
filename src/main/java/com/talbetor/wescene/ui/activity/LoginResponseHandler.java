/*
 * Converts the login HTTP response into LoginActivity handler messages: what 0 with "token:id" on
 * success, what 2 with the server's code and message when a failed body is a JSON error object,
 * and what 1 for any other failure. A JSON parse error on either path is only printed, so no
 * message is sent.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends TextHttpResponseHandler {

	/**
	 * Outer class
	 */
	final LoginActivity loginActivity;

	LoginResponseHandler(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Log.d("LoginActivity", "login onFailure : " + responseString);

		// Only bodies that begin exactly with {"mCode": are parsed; leading whitespace or a
		// different key order sends the generic what 1 instead.
		if (responseString != null && responseString.startsWith("{\"mCode\":")) {
			try {
				JSONObject jsonObj = new JSONObject(responseString);
				int code = jsonObj.getInt("mCode");
				String msg = jsonObj.getString("mMsg");

				Message message = loginActivity.handler.obtainMessage(2);
				message.arg1 = code;
				message.obj = msg;
				loginActivity.handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// login fail
			loginActivity.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		try {
			JSONObject jsonObj = new JSONObject(responseString);
			String accessToken = jsonObj.getString("access_token");
			String user_id = jsonObj.getString("id");

			// login success
			Message message = loginActivity.handler.obtainMessage(0);
			message.obj = accessToken + ":" + user_id;
			loginActivity.handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
};
