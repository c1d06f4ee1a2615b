/*
 * Maps the profile update response to CompleteInfoHandler codes. It sends 0 only when the JSON
 * body has mCode 1000 and mMsg "success.", which leads to MainActivity. Any other pair or a
 * transport failure sends 1. A body that fails JSON parsing is only printed, so no toast appears
 * and the screen stays.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateBaseInfoResponseHandler extends com.loopj.android.http.TextHttpResponseHandler{
	
	final CompleteInfoActivity activity;
	
	UpdateBaseInfoResponseHandler(CompleteInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		Log.d("CompleteInfoActivity", "updateBaseInfo onFailure : "+responseString);
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
            int code = json.getInt("mCode");
            String msg = json.getString("mMsg");
            if(code == 1000 && msg.equals("success.")){
				activity.handler.sendEmptyMessage(0);
            }else{
				activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

}
