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
		case R.id.rl_modify_password: // 修改密码
			Intent intent = new Intent(activity, ModifyPasswordActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rl_modify_share: // 修改分享/绑定
			Intent intent2 = new Intent(activity, ShareBindActivity.class);
			activity.startActivity(intent2);
			break;
		case R.id.rl_nearby_setting: // 附近的人设置
			Intent intent3 = new Intent(activity, NearbySettingActivity.class);
			intent3.putExtra("user", activity.currentUser);
			activity.startActivityForResult(intent3, 100);
			break;
		case R.id.iv_cache_clear: // 清空缓存
			activity.showClearCacheDialog();
			break;
		case R.id.tv_logout: // 注销登录
			activity.showLogoutDialog();
			break;
		case R.id.ll_check_version: // 检测版本更新
			// 比较版本号并提示
			String appVersion = activity.versionName.replace(".", "");
			String version = activity.latestVersion.getVersion().replace(".", "");
			boolean needUpgrade = Integer.parseInt(version)
					> Integer.parseInt(appVersion);
			if (needUpgrade) {
				activity.showUpdateDialog();
			} else {
				ToastUtil.showLongToast(activity, "已经是最新版本了");
			}
			break;
		case R.id.rl_feedback: // 系统反馈
			Intent intent4 = new Intent(activity, FeedBackActivity.class);
			activity.startActivity(intent4);
			break;
		case R.id.rl_judge: // 去评分
			activity.openMarket();
			break;
		case R.id.rl_share_scene: // 分享我的圣地
			activity.showShareDialog();
			break;
		case R.id.tv_wechat_friend:
		case R.id.tv_wechat:
			activity.shareDialog.dismiss();
			activity.shareToWechat(v.getId() == R.id.tv_wechat_friend);
			break;
		case R.id.tv_cancel:
			activity.shareDialog.dismiss();
			break;
		case R.id.tv_cancel_main: // 取消
			activity.finish();
			break;
		default:
			break;
		}
	}

}
