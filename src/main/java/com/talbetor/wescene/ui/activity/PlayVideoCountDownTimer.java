/*
 * Countdown that drives the on-screen clock during playback. Each tick adds the elapsed seconds to
 * createTime and shows the result in statusText for live videos or timeText otherwise. When it
 * finishes on a live video, it stops the loading animation and shows the live icon.
 */
package com.talbetor.wescene.ui.activity;

import android.os.CountDownTimer;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.DateUtil;

class PlayVideoCountDownTimer extends CountDownTimer {

    final PlayVideoActivity activity;

    public PlayVideoCountDownTimer(PlayVideoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if(activity.video.getVideoStat() != null && activity.video.getVideoStat().equals("live")){
            activity.loadingAnimation.stop();
            activity.loadingIcon.setImageResource(R.drawable.liveicon);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Elapsed time is duration minus the remaining milliseconds, in whole seconds. For
        // example, duration 60000 with 45000 left adds 15 seconds to createTime.
        String dateStr = DateUtil.addSeconds(activity.createTime, (activity.duration - millisUntilFinished)/1000);
        if(activity.video.getVideoStat() != null && activity.video.getVideoStat().equals("live")){
            activity.statusText.setText(dateStr);
        }else{
            activity.timeText.setText(dateStr);
        }
    }
}
