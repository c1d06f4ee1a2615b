/*
 * Parses a favorites page with Gson and hands it to CollectionHandler. Before the list is sent,
 * nextPage is set from the total page count, which the refresh listener compares against page when
 * paging. A null parse result sends code 1, the same as a transport failure.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Message;
import android.util.Log;

import com.talbetor.wescene.model.CollectResult;
import com.talbetor.wescene.util.GsonUtil;

import org.apache.http.Header;

class FavoriteListResponseHandler extends com.loopj.android.http.TextHttpResponseHandler{
	
	final CollectionActivity activity;
	
	FavoriteListResponseHandler(CollectionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		// Code 1 makes the handler hide the loader and show the failure.
		activity.handler.sendEmptyMessage(1);
		Log.d("CollectionActivity", "showFavorite onFailure : "+responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Log.d("CollectionActivity", "showFavorite onSuccess : "+responseString);
		CollectResult result = (CollectResult) GsonUtil.fromJson(responseString, new CollectResultTypeToken(this).getType());
		if(result!=null){
			activity.nextPage = result.getTotalPage();
			// A result without a favorites list sends no message, so the loading bar and refresh
			// spinner are left showing.
			if(result.getFavoriteList()!=null){
				// obtainMessage takes a pooled message; the list travels in obj under code 0.
				Message message = activity.handler.obtainMessage(0);
				message.obj = result.getFavoriteList();
				activity.handler.sendMessage(message);
			}
		}else{
			activity.handler.sendEmptyMessage(1);
		}
	}

}
