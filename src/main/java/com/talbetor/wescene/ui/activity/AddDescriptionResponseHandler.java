/*
 * Sends the server's reply about adding a video description to the activity's handler. It posts
 * what 0 with the reply's mCode in arg1, or what 1 when the body is not JSON with the expected
 * keys. VideoDescriptionHandler then treats arg1 equal to 1000 as success.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AddDescriptionResponseHandler extends TextHttpResponseHandler {

	private static final String TAG = "VideoDescription";

	final VideoDescriptionActivity activity;

	AddDescriptionResponseHandler(VideoDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String s,
			Throwable throwable) {
		// A network failure is only logged, and no message reaches the handler.
		Log.d(TAG, "addDescribe onFailure : " + s);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.d(TAG, "addDescribe onSuccess : " + s);
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("mCode");
			json.getString("mMsg");
			Message msg = activity.handler.obtainMessage(0);
			msg.arg1 = code;
			activity.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1);
		}
	}

}
