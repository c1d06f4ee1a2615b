/*
 * Calls parsePlaylistDurations every 200 ms until isSegmentFinished is set. The flag is checked
 * after each parse, so one parse still runs after the flag changes.
 */
package com.talbetor.wescene.ui.activity;

class RecordWaitRunnable implements Runnable {
    final RecordVideoActivity activity;

    RecordWaitRunnable(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(200);
                activity.parsePlaylistDurations();
            } catch (InterruptedException e) {
                // An interrupt skips only that round's parse; the loop goes on.
                e.printStackTrace();
            }
            if (activity.isSegmentFinished) {
                break;
            }
        }
    }
}
