/*
 * Applies background results to the settings screen on the main thread. what 0 confirms the cache
 * clear, 1 redraws the download notification from activity.progress, and 2 removes it and installs
 * the APK. what 3 stores the latest version and shows or hides the update badge, and 4 reports a
 * failed download.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Version;
import com.talbetor.wescene.util.ToastUtil;

class SettingHandler extends Handler {

	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(activity, R.string.cache_clear_result);
			break;
		case 1:
			// The bar's maximum is 100, so progress is a percentage. For example, 42 fills the bar
			// to 42 and the text ends in " : 42%".
			activity.remoteViews.setProgressBar(R.id.pb_apk_download, 100,
					activity.progress, false);
			String text = activity.getString(R.string.download_progress)
					+ " : " + activity.progress + "%";
			activity.remoteViews.setTextViewText(R.id.tv_progress, text);
			activity.notification.contentView = activity.remoteViews;
			activity.notification.contentIntent = activity.pendingIntent;
			// Posting again under id 0 replaces the same download notification that cases 2 and 4
			// cancel.
			activity.notificationManager.notify(0, activity.notification);
			break;
		case 2:
			activity.notificationManager.cancel(0);
			activity.installApk();
			break;
		case 3: {
			activity.latestVersion = (Version) msg.obj;
			if (MainHandler.isNewer(activity.latestVersion.getVersion(), activity.versionName)) {
				activity.updateBadge.setVisibility(View.VISIBLE);
			} else {
				activity.updateBadge.setVisibility(View.GONE);
			}
		}
			break;
		case 4: // 下载失败
			activity.notificationManager.cancel(0);
			ToastUtil.showToast(activity, "下载失败，请重新下载");
			break;
		default:
			break;
		}
	}

}
