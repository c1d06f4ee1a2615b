/*
 * Maps message codes 0 and 1, the codes ReportResponseHandler posts, to UI results. Code 0 shows a
 * success toast and closes the screen. Code 1 shows a failure toast and leaves the screen open.
 * Other codes do nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class ReportHandler extends Handler {

    final ReportActivity activity;

    ReportHandler(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(activity, "举报成功");
                activity.finish();
                break;
            case 1:
                ToastUtil.showToast(activity, "举报失败，请重新举报");
                break;
        }
    }
}
