/*
 * Handles the update result for ModifyInfoActivity. What 0 confirms the change by key, clears the
 * fields, flags AppState for a refresh and finishes with the key and new value in the result
 * intent. What 1 shows a failure toast and keeps the screen open.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.util.ToastUtil;

class ModifyInfoHandler extends Handler {

	/**
     * Outer class
     */
    final ModifyInfoActivity modifyInfoActivity;

	ModifyInfoHandler(ModifyInfoActivity modifyInfoActivity) {
		this.modifyInfoActivity = modifyInfoActivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			if (modifyInfoActivity.modifyKey.equals("mName")) {
				ToastUtil.showToast(modifyInfoActivity, "修改名字成功");
			} else if (modifyInfoActivity.modifyKey
					.equals("mSignature")) {
				ToastUtil.showToast(modifyInfoActivity, "修改个性签名成功");
			} else if (modifyInfoActivity.modifyKey
					.equals("mAddress")) {
				ToastUtil.showToast(modifyInfoActivity, "修改地址成功");
			}

			// Each setText("") runs that field's watcher before the screen finishes.
			modifyInfoActivity.nameEdit.setText("");
			modifyInfoActivity.signatureEdit.setText("");
			modifyInfoActivity.addressEdit.setText("");

			// The result is set with RESULT_CANCELED, so a caller reading modify_key and
			// modify_value must not require RESULT_OK.
			AppState.refreshRequired = true;
			Intent intent = new Intent(modifyInfoActivity,
					PersonalInfoActivity.class);
			intent.putExtra("modify_key", modifyInfoActivity.modifyKey);
			intent.putExtra("modify_value", modifyInfoActivity.modifyValue);
			modifyInfoActivity.setResult(Activity.RESULT_CANCELED, intent);
			modifyInfoActivity.finish();
			break;
		case 1:
			ToastUtil.showToast(modifyInfoActivity, "修改信息失败，请重新提交");
			break;
		}
	}
	
}
