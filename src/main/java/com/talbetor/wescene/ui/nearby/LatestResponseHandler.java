/*
 * Turns the latest-video reply into messages for LatestFragment's handler. A parsed list becomes
 * message 0 and also updates totalPages. A body that can't be parsed, or a failed request, becomes
 * message 1, with the status in arg1.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Message;

import com.talbetor.wescene.model.LatestListResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

class LatestResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final LatestFragment fragment;

	LatestResponseHandler(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		LatestTypeToken callback = new LatestTypeToken(this);
		LatestListResult result = (LatestListResult) GsonUtil.fromJson(content, callback.getType());

		if (result != null) {
			// A parsed result with a null list posts nothing, so the progress bar and the refresh
			// indicator are left as they are.
			if (result.getLatestList() != null) {
				fragment.totalPages = result.getTotalPage();
				Message msg = fragment.handler.obtainMessage(0);
				msg.obj = result.getLatestList();// 获取视频列表
				fragment.handler.sendMessage(msg);
			}
		} else {
			Message msg = fragment.handler.obtainMessage(1);
			msg.arg1 = statusCode;
			fragment.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		Message msg = fragment.handler.obtainMessage(1);
		msg.arg1 = statusCode;
		fragment.handler.sendMessage(msg);
	}
}
