package com.talbetor.wescene.ui.activity;

import org.json.JSONObject;

class CompleteInfoCallback implements com.a.a.c.l{
	
	final CompleteInfoActivity activity;
	
	CompleteInfoCallback(CompleteInfoActivity activity){this.activity = activity;}

	@Override
	public void a(String id, com.a.a.b.m status, JSONObject response) {
		// Calls uploadAvatar when status.b() returns false; otherwise nothing happens.
		if (!status.b()) {
			activity.uploadAvatar();
		}
	}

}
