/*
 * Turns the login HTTP reply into messages for the fragment's handler. A successful reply becomes
 * what 0. A failure body in the server's JSON form becomes what 2, with its mCode in arg1 and its
 * mMsg in obj. Any other failure becomes what 1.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends TextHttpResponseHandler {

	final LoginFragment loginFragment;

	LoginResponseHandler(LoginFragment loginFragment) {
		super();
		this.loginFragment = loginFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Log.d("LoginFragment", "login onFailure : " + responseString);
		// Only bodies that start exactly with {"mCode": are parsed. If such a body lacks mMsg or
		// is malformed, the JSONException is printed and no message is sent.
		if (responseString != null && responseString.startsWith("{\"mCode\":")) {
			try {
				JSONObject json = new JSONObject(responseString);
				int mCode = json.getInt("mCode");
				String msg = json.getString("mMsg");
				Message tmp = loginFragment.handler.obtainMessage(2);
				tmp.arg1 = mCode;
				tmp.obj = msg;
				loginFragment.handler.sendMessage(tmp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			loginFragment.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			String access_token = json.getString("access_token");
			String uid = json.getString("id");
			Message message = loginFragment.handler.obtainMessage(0);
			// The token and the id are joined by a colon, e.g. token "t1" and id "42" give
			// "t1:42". If either key is missing, nothing is sent.
			message.obj = access_token + ":" + uid;
			loginFragment.handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
