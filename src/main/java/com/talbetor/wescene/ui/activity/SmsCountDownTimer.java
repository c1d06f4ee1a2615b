/*
 * While it runs, disables the SMS button on the second find-password screen and shows the seconds
 * left. When time runs out, it re-enables the button with the resend label.
 */
package com.talbetor.wescene.ui.activity;

import android.os.CountDownTimer;

import com.talbetor.wescene.R;

class SmsCountDownTimer extends CountDownTimer {

    final FindPasswordNextActivity activity;

    public SmsCountDownTimer(FindPasswordNextActivity activity, long millisInFuture, long countDownInterval) {
        // The total and tick interval come from the caller in milliseconds; onTick fires once per
        // interval.
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.nextButton.setEnabled(false);
        activity.nextButton.setTextColor(activity.getResources().getColor(R.color.color_ba));
        // Integer division truncates: with 59,800 ms left the label shows 59.
        activity.nextButton.setText("重新发送（" + millisUntilFinished / 1000 + "秒）");
    }

    @Override
    public void onFinish() {
        activity.nextButton.setEnabled(true);
        activity.nextButton.setTextColor(activity.getResources().getColor(R.color.color_00afe4));
        activity.nextButton.setText(R.string.resend_text);
    }
}
