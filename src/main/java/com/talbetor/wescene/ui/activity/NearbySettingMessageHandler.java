/*
 * Reacts to the result of saving the nearby range. What 0 toasts success, returns the chosen range
 * to the caller as a result and closes the screen. What 1 only toasts failure and leaves the
 * screen open.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

/**
 * 附近设置Handler信息处理类
 */
class NearbySettingMessageHandler extends Handler {

    final NearbySettingActivity activity;

    NearbySettingMessageHandler(NearbySettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(activity, "修改附近设置成功");

                Intent intent = new Intent(activity, SettingActivity.class);
                // The result carries rangeValue under "location_range", so the caller must have
                // started this screen for a result to read it.
                intent.putExtra("location_range", activity.rangeValue);
                activity.setResult(Activity.RESULT_OK, intent);

                activity.finish();
                break;
            case 1:
                ToastUtil.showToast(activity, "修改附近设置失败");
                break;
        }

    }

}
