package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Version;
import com.talbetor.wescene.ui.nearby.LoginFragment;
import com.talbetor.wescene.ui.nearby.ProfileFragment;

class MainHandler extends Handler {

	/**
	 * Outer Class
	 */
	final MainActivity mainActivity;

	MainHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			mainActivity.version = (Version) message.obj;

			String appVersion = mainActivity.getAppVersion().replace(".", "");

			// compare the version
			int newVersion = Integer.parseInt(
					mainActivity.version.getVersion().replace(".", ""));
			int localVersion = Integer.parseInt(appVersion);
			boolean needUpdate = newVersion > localVersion;

			if (needUpdate) {
				mainActivity.showUpdateDialog();
			}
			break;
		case 1:
			mainActivity.remoteViews.setProgressBar(R.id.progress, 100,
					mainActivity.progress, false);
			// update the apk download progress
			mainActivity.remoteViews.setTextViewText(
					R.id.percent,
					mainActivity.getString(
							R.string.version_update_downloading) + " : "
							+ mainActivity.progress + "%");
			mainActivity.notification.contentView = mainActivity.remoteViews;
			mainActivity.notification.contentIntent = mainActivity.pendingIntent;
			mainActivity.notificationManager.notify(0,
					mainActivity.notification);
			break;
		case 2:
			mainActivity.notificationManager.cancel(0);
			mainActivity.installApk();
			break;
		case 3:
			// network ok
			int code = message.arg1;
			if (code == 401) {
				mainActivity.switchFragment(new LoginFragment());
			} else {
				mainActivity.switchFragment(new ProfileFragment());
			}

			break;
		case 4:
			// network error
			int statusCode = message.arg1;
			if (statusCode == 401) {
				mainActivity.switchFragment(new LoginFragment());
			}
			break;
		}
	}
};
