/*
 * Handles taps on the password change screen's title bar. The left text closes the screen. The
 * right text reads the three password fields into the activity, checks that each is non-empty, and
 * replaces each with its MD5 hex digest. It then calls submitPassword, which works from those
 * activity fields.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.Md5Util;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 修改密码点击事件类
 */
class ModifyPasswordClickListener implements View.OnClickListener{

    final ModifyPasswordActivity activity;

    ModifyPasswordClickListener(ModifyPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.left_text:
                this.activity.finish();
                break;
            case R.id.right_text:
                // Each field is trimmed before the empty check, so input of only spaces counts as
                // empty.
                if(activity.oldPasswordEdit.getText() != null){
                    activity.oldPassword = activity.oldPasswordEdit.getText().toString().trim();
                }
                if(activity.newPasswordEdit.getText() != null){
                    activity.newPassword = activity.newPasswordEdit.getText().toString().trim();
                }
                if(activity.confirmPasswordEdit.getText() != null){
                    activity.confirmPassword = activity.confirmPasswordEdit.getText().toString().trim();
                }
                // Checks run in field order and stop at the first empty one, so a tap shows at
                // most one toast.
                if(activity.oldPassword == null || activity.oldPassword.equals("")){
                    ToastUtil.showToast(activity,"请填写原来密码");
                    return;
                }
                if(activity.newPassword == null || activity.newPassword.equals("")){
                    ToastUtil.showToast(activity,"请填写新密码");
                    return;
                }
                if(activity.confirmPassword == null || activity.confirmPassword.equals("")){
                    ToastUtil.showToast(activity,"请填写确认密码");
                    return;
                }
                // Hashing overwrites the plain values in the activity fields, so submitPassword
                // sees only digests. A later tap reads the edit fields again before hashing.
                activity.oldPassword = Md5Util.md5Hex(activity.oldPassword.getBytes());
                activity.newPassword = Md5Util.md5Hex(activity.newPassword.getBytes());
                activity.confirmPassword = Md5Util.md5Hex(activity.confirmPassword.getBytes());
                activity.submitPassword();
                break;
        }

    }
}
