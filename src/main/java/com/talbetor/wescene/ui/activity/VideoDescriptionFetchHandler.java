/*
 * Handles the reply to the cover lookup. A reply that does not start with an mCode JSON object is
 * taken as the cover string and posted as what 2, for VideoDescriptionHandler to clean and load.
 * Status replies and failures are ignored.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class VideoDescriptionFetchHandler extends TextHttpResponseHandler {

	final VideoDescriptionActivity activity;

	VideoDescriptionFetchHandler(VideoDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String s,
			Throwable throwable) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		if (!s.startsWith("{\"mCode\":")) { // 获取到封面
			Message msg = activity.handler.obtainMessage(2);
			msg.obj = s;
			activity.handler.sendMessage(msg);
		}
	}

}
