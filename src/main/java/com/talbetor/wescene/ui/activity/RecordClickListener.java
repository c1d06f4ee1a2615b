/*
 * Handles the recording screen's buttons. They cover leaving for the description screen, pausing
 * and resuming the stream, muting the sound and cancelling the recording. The pause and mute
 * buttons keep an activity flag in step with the matching call on the local httpServer.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

import java.io.IOException;

class RecordClickListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordClickListener(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_review_cancel_btn:
                // The button is disabled first so a second tap cannot start the leave step twice.
                activity.cancelButton.setEnabled(false);
                activity.finishAndOpenDescription();
                break;
            case R.id.pause_record_btn:
                // mode alternates between 0 and 1 on each tap, in step with togglePause.
                activity.mode = activity.mode == 0 ? 1 : 0;
                try {
                    activity.httpServer.togglePause();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.updateSwitchButton();
                break;
            case R.id.record_switch_btn:
                // The argument equals the value isSoundMuted has after the toggle on the next line.
                activity.httpServer.setMuted(!activity.isSoundMuted);
                activity.isSoundMuted = !activity.isSoundMuted;
                // A muted state shows the record_voice_on image and an unmuted state shows
                // record_voice_off.
                if (activity.isSoundMuted) {
                    activity.switchButton.setImageResource(R.drawable.record_voice_on);
                } else {
                    activity.switchButton.setImageResource(R.drawable.record_voice_off);
                }
                break;
            case R.id.record_submit_btn:
                // 取消本次拍摄
                activity.httpServer.stop();
                // 已有视频ID时调用取消拍摄的接口
                if (activity.videoId == null || activity.videoId.equals("")) {
                    activity.finish();
                } else {
                    activity.deleteVideo();
                }
                break;
        }
    }
}
