/*
 * Parses a search reply into a SearchListResult with Gson, using SearchResultTypeToken for the
 * target type. It stores the total page and result counts on SearchActivity and posts the list of
 * search entries as what 0. A network failure posts what 1 instead.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talbetor.wescene.model.SearchListResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

class SearchResponseHandler extends TextHttpResponseHandler {

	private static final String TAG = "SearchActivity";

	final SearchActivity activity;
	
	SearchResponseHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String s,
			Throwable throwable) {
		Log.d(TAG, "search onFailure : " + s);
		activity.messageHandler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.d(TAG, "onSuccess s : " + s);
		SearchListResult results = (SearchListResult) GsonUtil.fromJson(s, 
				new SearchResultTypeToken(this).getType());
		
		// When parsing yields null, no message is sent, and pageCount and resultCount keep their
		// earlier values.
		if (results != null) {
			activity.pageCount = results.getTotalPage();
			activity.resultCount = results.getTotalCount();
			Message msg = activity.messageHandler.obtainMessage(0);
			msg.obj = results.getSearchInfoList();
			activity.messageHandler.sendMessage(msg);
		}
	}

}
