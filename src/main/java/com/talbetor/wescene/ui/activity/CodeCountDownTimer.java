/*
 * Drives the resend button of a CheckCodeActivity through a countdown: every tick keeps it
 * disabled and gray with the remaining seconds in its label, and finishing re-enables it in green
 * with the resend prompt.
 */
package com.talbetor.wescene.ui.activity;

import android.os.CountDownTimer;

import com.talbetor.wescene.R;

class CodeCountDownTimer extends CountDownTimer {
	
	final CheckCodeActivity activity;

	public CodeCountDownTimer(CheckCodeActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resendButton.setEnabled(true);
		activity.resendButton.setTextColor(activity.getResources().getColor(R.color.green));
		activity.resendButton.setText(R.string.resend_prompt);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.resendButton.setEnabled(false);
		activity.resendButton.setTextColor(activity.getResources().getColor(R.color.gray));
		// Integer division truncates, so 59500 ms remaining shows as 59.
		activity.resendButton.setText("重新发送（"+millisUntilFinished/1000L+"秒）");
	}
	
}
