/*
 * Dialog listener that dismisses the dialog and then calls SettingActivity.logout, whichever
 * button it is attached to.
 */
package com.talbetor.wescene.ui.activity;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	LogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.logout();
	}

}
