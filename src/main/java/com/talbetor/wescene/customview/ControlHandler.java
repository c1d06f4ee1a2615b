/*
 * Runs the control view's timed work: message 1 hides it, message 2 refreshes progress and repeats
 * while playing, shown and not seeking.
 */
package com.talbetor.wescene.customview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ControlHandler extends Handler {

    /**
     * Held weakly so queued delayed messages do not keep the view alive.
     */
    private final WeakReference<MediaControlView> controlRef;

    ControlHandler(MediaControlView mView) {
        controlRef = new WeakReference<MediaControlView>(mView);
    }

    @Override
    public void handleMessage(Message msg) {
        MediaControlView view = controlRef.get();
        if (view == null || view.mediaPlayer == null) {
            return;
        }

        int pos;
        switch (msg.what) {
            // hide the control view
            case 1:
                view.hide();
                break;

            // refresh the progress while playing
            case 2:
                pos = view.updateProgress();
                if (!view.seeking && view.showing && view.mediaPlayer.isPlaying()) {
                    msg = obtainMessage(2);
                    // Fires at the next whole second of position: at 12,345 ms the delay is 655
                    // ms.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
        }
    }
}
