/*
 * Toggles playback on a click of the play/pause button, then restarts the five-second hide timer
 * of the control view.
 */
package com.talbetor.wescene.customview;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final MediaControlView controlView;

    PlayPauseClickListener(MediaControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onClick(View v) {

        controlView.doPlayPause();
        controlView.show(5000);
    }
}
