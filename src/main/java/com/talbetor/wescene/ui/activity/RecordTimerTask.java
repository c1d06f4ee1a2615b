/*
 * When the Timer fires, this task calls the activity's startFfmpegSegmenting on the timer's
 * thread.
 */
package com.talbetor.wescene.ui.activity;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final RecordVideoActivity activity;

    RecordTimerTask(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startFfmpegSegmenting();
    }
}
