/*
 * Shows the results of GenderModifyResponseHandler on the main thread. On what 0 it toasts
 * success, hands modifyKey and modifyValue back to the caller as extras, and finishes. On what 1
 * it toasts failure and stays open.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class SelectGenderHandler extends Handler {

	final SelectGenderActivity activity;

	SelectGenderHandler(SelectGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ToastUtil.showToast(activity, "修改性别成功");
			// This Intent only carries data back through setResult; naming PersonalInfoActivity
			// here does not start that screen.
			Intent data = new Intent(activity, PersonalInfoActivity.class);
			data.putExtra("modify_key", activity.modifyKey);
			data.putExtra("modify_value", activity.modifyValue);
			activity.setResult(Activity.RESULT_CANCELED, data);
			activity.finish();
			break;
		case 1:
			ToastUtil.showToast(activity, "修改性别失败，请重新提交");
			break;
		default:
			break;
		}
	}

}
