/*
 * Button listener for a SettingActivity dialog that only dismisses the dialog; the stored activity
 * is never used.
 */
package com.talbetor.wescene.ui.activity;

import android.content.DialogInterface;

class SettingDismissDialogListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingDismissDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
