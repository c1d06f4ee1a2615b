/*
 * Receives MainActivity's results as numbered messages: 0 is a fetched version, 1 download
 * progress, 2 download complete, 3 and 4 token-check success and failure, and 5 download failure.
 * Progress is drawn into a notification with id 0, which cases 2 and 5 cancel, so all three must
 * keep the same id. Version comparison is done by isNewer.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Version;
import com.talbetor.wescene.ui.nearby.LoginFragment;
import com.talbetor.wescene.ui.nearby.ProfileFragment;
import com.talbetor.wescene.util.ToastUtil;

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

			String appVersion = mainActivity.getAppVersion();

			// compare the version
			boolean needUpdate = isNewer(mainActivity.version.getVersion(), appVersion);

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
			// The content view and intent are reassigned before each notify, so the rebuilt remote
			// views carry the new progress and percent text.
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
		case 5:
			// apk download failed
			mainActivity.notificationManager.cancel(0);
			ToastUtil.showToast(mainActivity, "下载失败，请重新下载");
			break;
		}
	}

	/**
	 * Whether version is newer than current, compared part by part as numbers: "1.1" is newer
	 * than "1.0.0" and "1.10" than "1.9". A missing part counts as 0.
	 */
	static boolean isNewer(String version, String current) {
		String[] parts = version.split("\\."), currentParts = current.split("\\.");
		for (int i = 0; i < Math.max(parts.length, currentParts.length); i++) {
			// A part that is not a decimal integer makes Integer.parseInt throw
			// NumberFormatException, which propagates out of handleMessage.
			int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
			int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			if (part != currentPart) {
				return part > currentPart;
			}
		}
		return false;
	}
};
