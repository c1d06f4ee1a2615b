/*
 * Sends each click on the settings screen and its share dialog to the matching SettingActivity
 * action. These open sub-screens, show the cache, logout, update or share dialogs, open the
 * market, or finish the screen. The update row uses latestVersion, which SettingHandler's what 3
 * message stores, and compares it with versionName.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

class SettingClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_layout: // 修改密码
			Intent intent = new Intent(activity, ModifyPasswordActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.share_layout: // 修改分享/绑定
			Intent intent2 = new Intent(activity, ShareBindActivity.class);
			activity.startActivity(intent2);
			break;
		case R.id.location_layout: // 附近的人设置
			Intent intent3 = new Intent(activity, NearbySettingActivity.class);
			intent3.putExtra("user", activity.currentUser);
			// Request code 100 marks this screen's result when it returns to SettingActivity.
			activity.startActivityForResult(intent3, 100);
			break;
		case R.id.clear_cache_layout: // 清空缓存
			activity.showClearCacheDialog();
			break;
		case R.id.logout_button: // 注销登录
			activity.showLogoutDialog();
			break;
		case R.id.update_layout: // 检测版本更新
			// 比较版本号并提示
			boolean needUpgrade = MainHandler.isNewer(activity.latestVersion.getVersion(),
					activity.versionName);
			if (needUpgrade) {
				activity.showUpdateDialog();
			} else {
				ToastUtil.showLongToast(activity, "已经是最新版本了");
			}
			break;
		case R.id.feedback_layout: // 系统反馈
			Intent intent4 = new Intent(activity, FeedBackActivity.class);
			activity.startActivity(intent4);
			break;
		case R.id.rate_layout: // 去评分
			activity.openMarket();
			break;
		case R.id.about_layout: // 分享我的圣地
			activity.showShareDialog();
			break;
		// Both share buttons dismiss the dialog and share to WeChat. The flag is true only for the
		// moments button and false for the button with the weibo id.
		case R.id.share_to_moments:
		case R.id.share_to_weibo:
			activity.shareDialog.dismiss();
			activity.shareToWechat(v.getId() == R.id.share_to_moments);
			break;
		case R.id.done_share:
			activity.shareDialog.dismiss();
			break;
		case R.id.left_text: // 取消
			activity.finish();
			break;
		default:
			break;
		}
	}

}
