/*
 * Forwards a click on the full-screen button to the player's toggleFullScreen; the player must be
 * set before clicking.
 */
package com.talbetor.wescene.customview;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {

    final MediaControlView controlView;

    FullScreenClickListener(MediaControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onClick(View v) {
        controlView.mediaPlayer.toggleFullScreen();
    }

}
