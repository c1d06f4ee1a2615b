/*
 * Reports the avatar update result. What 0 toasts success and sets the shared
 * AppState.refreshRequired flag. What 1 toasts failure and calls updateAvatarField.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 个人信息处理类
 *
 */
class PersonalInfoMessageHandler extends Handler {

    final PersonalInfoActivity activity;

    PersonalInfoMessageHandler(PersonalInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(activity, "修改头像上传成功");
                AppState.refreshRequired = true;
                break;
            case 1:
                ToastUtil.showToast(activity, "修改头像上传失败");
                activity.updateAvatarField();
                break;
        }
    }
}
