package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import org.apache.http.Header;

class PushTokenResponseHandler extends com.loopj.android.http.TextHttpResponseHandler{
	
	final CompleteInfoActivity activity;
	
	PushTokenResponseHandler(CompleteInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		Log.d("CompleteInfoActivity", "getPushToToken onFailure : "+responseString);
		// Code 3 makes the handler call loadUploadToken.
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		// The raw body goes to the handler as code 2, which strips quotes before storing it as
		// uploadToken.
		Message message = activity.handler.obtainMessage(2);
		message.obj = response;
		activity.handler.sendMessage(message);
	}
}
