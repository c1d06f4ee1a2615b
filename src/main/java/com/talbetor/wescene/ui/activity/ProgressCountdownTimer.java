/*
 * Drives the on-screen progress for a recording that lasts 180000 ms (three minutes). Each tick
 * updates the elapsed-time label, the progress image and the submit button on the owning
 * RecordVideoActivity. The finish callback pins both at their full values and hands off to the
 * activity's finish flow. The tick math uses a hard-coded 180000, so it only lines up with a timer
 * built with that total.
 */
package com.talbetor.wescene.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.DensityUtil;

class ProgressCountdownTimer extends CountDownTimer {

    final RecordVideoActivity activity;

    public ProgressCountdownTimer(RecordVideoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.timerText.setText("03:00/03:00");
        activity.progressImage.setProgress(100f);
        activity.previewImage.setImageResource(R.drawable.shutting);
        activity.finishAndOpenDescription();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Elapsed seconds are 180000 minus the remaining time, divided by 1000. For example, 45000
        // ms remaining gives 135 s, which is formatted and followed by "/03:00".
        activity.timerText.setText(DensityUtil.formatSeconds((180000 - millisUntilFinished) / 1000) + "/03:00");
        // Elapsed fraction as a percentage: 45000 ms remaining gives 135000 / 180000 * 100 = 75.
        activity.progressImage.setProgress((180000 - millisUntilFinished) / (float)180000 * 100f);
        // From 15 s elapsed onward the submit button stays hidden and isCancelTimeOver is set;
        // nothing here ever sets the flag back to false.
        if(180000 - millisUntilFinished >= 15000L) {
            activity.submitButton.setVisibility(View.GONE);
            activity.isCancelTimeOver = true;
        }else {
            activity.submitButton.setVisibility(View.VISIBLE);
        }
    }
}
