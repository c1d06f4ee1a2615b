/*
 * Handles the feedback screen's title bar: back finishes, and submit calls submitFeedback only
 * when the trimmed text is non-empty, otherwise it shows a toast.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

class FeedBackClickListener implements View.OnClickListener{
	
	final FeedBackActivity activity;
	
	FeedBackClickListener(FeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_text:
			activity.finish();
			break;
		case R.id.right_text:
			// If getText returns null, content keeps its previous value.
			if(activity.feedbackEdit.getText()!=null){
				activity.content = activity.feedbackEdit.getText().toString().trim();
			}
			if(activity.content == null || activity.content.equals("")){
				ToastUtil.showToast(activity, "请填写反馈内容");
				return;
			}
			activity.submitFeedback();
			break;
		default:
			break;
		}
	}
}
