/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked, whichever
 * button fired.
 */
package com.talbetor.wescene.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Outer class
	 */
	final MainActivity mainActivity;

	DismissDialogListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss dialogBox
		dialog.dismiss();
	}
}
