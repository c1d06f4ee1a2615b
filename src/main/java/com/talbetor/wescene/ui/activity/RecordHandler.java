/*
 * Applies recording results on the handler's thread. Message 0 marks the app state for a refresh
 * after a failed request. Message 1 also shows a toast and closes the screen. Message 2 shows the
 * placeholder image and starts the countdown.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.util.ToastUtil;

class RecordHandler extends Handler {
    final RecordVideoActivity activity;

    RecordHandler(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 请求接口失败
                AppState.needRefresh = true;
                break;
            case 1:
                // 拍摄取消
                ToastUtil.showLongToast(activity, "已取消拍摄");
                AppState.needRefresh = true;
                activity.finish();
                break;
            case 2:
                // 显示提示图片并开始倒计时
                if (activity.countdownTimer == null) {
                    // The timer is created once and reused. It runs for 4000 ms and ticks every
                    // 1000 ms.
                    activity.countdownTimer = new RecordCountdownTimer(activity, 4000, 1000);
                }
                activity.placeholderImage.setVisibility(View.VISIBLE);
                // start() is called on every message 2, including on a timer that already exists.
                activity.countdownTimer.start();
                break;
        }
    }
}
