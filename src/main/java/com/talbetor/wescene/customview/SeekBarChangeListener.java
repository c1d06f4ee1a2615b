/*
 * Lets a drag on the seek bar move playback: while dragging, the control stays up and its refresh
 * loop is paused so the thumb is not overwritten, and release resumes both.
 */
package com.talbetor.wescene.customview;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MediaControlView controlView;

    SeekBarChangeListener(MediaControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // 1 hour
        controlView.show(3600000);

        controlView.seeking = true;

        // This drops the refresh that the show call above just queued, so the order of these steps
        // matters.
        controlView.handler.removeMessages(2);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress,boolean fromUser) {
        if (controlView.mediaPlayer == null || !fromUser) {
            // changes made by playback updates are ignored
            return;
        }

        // Multiplies in long so a long duration times up to 1000 cannot overflow int: progress 250
        // of a 120,000 ms duration gives 30,000 ms.
        long newposition = (long) controlView.mediaPlayer.getDuration() *  progress;
        // map the 0..1000 progress back to milliseconds
        newposition = newposition / 1000;
        controlView.mediaPlayer.seekTo((int)newposition);
        if(controlView.timeText != null){
            controlView.timeText.setText(controlView.formatTime((int)newposition) + "/" + controlView.formatTime(controlView.mediaPlayer.getDuration()) );
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        controlView.seeking = false;
        controlView.updateProgress();
        controlView.updatePlayPauseIcon();
        controlView.show(5000);

        //continue updating progress bar.
        controlView.handler.sendEmptyMessage(2);

    }
}
