/*
 * Handles the player screen's buttons. Retry closes the screen. Play shows the loading bar,
 * records a play, and then either fetches a play URL when the video is active or shows the player
 * directly.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class PlayVideoClickListener implements View.OnClickListener{

    final PlayVideoActivity activity;

    PlayVideoClickListener(PlayVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.playback_retry_button:
                activity.finish();
                break;
            case R.id.playback_play_button:
                activity.loadingBar.setVisibility(View.VISIBLE);
                // countPlay runs before either branch, so every play tap records one play. The
                // handler's what 2 and 3 branches hide the loading bar only when the video is not
                // active.
                activity.countPlay();
                if (activity.active) {
                    activity.loadPlayUrl();
                } else {
                    activity.showPlayer();
                }
                break;
        }
    }
}
