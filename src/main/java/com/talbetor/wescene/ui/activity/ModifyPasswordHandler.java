/*
 * Shows the password-change result for ModifyPasswordActivity: what 0 shows a success toast and
 * closes the screen, and what 1 reports a wrong original password and leaves the screen open for
 * another try.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class ModifyPasswordHandler extends Handler {

	/**
     * Outer class
     */
    final ModifyPasswordActivity modifyPasswordActivity;

    ModifyPasswordHandler(ModifyPasswordActivity modifyPasswordActivity) {
    	this.modifyPasswordActivity = modifyPasswordActivity;
    }
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			ToastUtil.showToast(modifyPasswordActivity, "密码修改成功！");
			modifyPasswordActivity.finish();
			break;
		case 1:
			ToastUtil.showToast(modifyPasswordActivity, "原密码不正确，请重新输入");
			break;
		}
	}
	
}
