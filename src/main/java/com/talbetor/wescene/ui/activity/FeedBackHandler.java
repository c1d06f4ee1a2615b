/*
 * Shows the feedback result on the main thread: code 0 toasts success and closes the screen, and
 * code 1 toasts failure and keeps the screen open for resubmitting.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class FeedBackHandler extends Handler{
	
	final FeedBackActivity activity;
	
	FeedBackHandler(FeedBackActivity activity){
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
       super.handleMessage(msg);
       switch (msg.what) {
		case 0: // feedback sent
			ToastUtil.showToast(activity, "反馈成功");
			activity.finish();
			break;
			
		case 1: // feedback failed
			ToastUtil.showToast(activity, "反馈失败，请重新提交");
			break;

		default:
			break;
		}
    }
}
