/*
 * Receives the completion of the avatar upload to Qiniu storage for CompleteInfoActivity; the id
 * and response body are not read.
 */
package com.talbetor.wescene.ui.activity;

import org.json.JSONObject;

class CompleteInfoCallback implements com.qiniu.android.storage.UpCompletionHandler{
	
	final CompleteInfoActivity activity;
	
	CompleteInfoCallback(CompleteInfoActivity activity){this.activity = activity;}

	@Override
	public void complete(String id, com.qiniu.android.http.ResponseInfo status, JSONObject response) {
		// Calls uploadAvatar when status.isOK() returns false; otherwise nothing happens.
		if (!status.isOK()) {
			activity.uploadAvatar();
		}
	}

}
