/*
 * Confirm button of a MainActivity dialog: it closes the dialog first, then calls showNotification
 * on the activity.
 */
package com.talbetor.wescene.ui.activity;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Outer class
	 */
	final MainActivity mainActivity;

	UpdateConfirmListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss dialogBox
		dialog.dismiss();

		mainActivity.showNotification();
	}
}
