/*
 * Turns the delete-favorites HTTP response into a message for CollectionHandler: 2 when the body
 * has mCode 1000 with mMsg "success.", and 3 otherwise. A transport failure is only logged and
 * sends no message. A body that is not JSON or lacks either field is only printed, so the handler
 * hears nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteFavoriteResponseHandler extends com.loopj.android.http.TextHttpResponseHandler{
	
	final CollectionActivity activity;
	
	DeleteFavoriteResponseHandler(CollectionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		Log.d("CollectionActivity", "deleteFavorite onFailure : "+responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Log.d("CollectionActivity", "deleteFavorite onSuccess : "+responseString);
		try {
			JSONObject json = new JSONObject(responseString);
            int code = json.getInt("mCode");
            String msg = json.getString("mMsg");
            // Both checks must pass, so code 1000 with any other message still counts as a failed
            // delete.
            if(code == 1000 && msg.equals("success.")){
				activity.handler.sendEmptyMessage(2);
            }else{
				activity.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

}
