/*
 * Checks every 10 seconds how many segment files exist. It sets isSegmentFinished once the count
 * stops changing. That flag ends RecordWaitRunnable and lets UploadLoopRunnable upload the last
 * segment.
 */
package com.talbetor.wescene.ui.activity;

class RecordPollRunnable implements Runnable {

    final RecordVideoActivity activity;

    RecordPollRunnable(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        while (true) {
            // 每10秒检测一次
            try {
                Thread.sleep(10000);
                int segmentCount = activity.countSegmentFiles();
                // The count is final when it equals the previous check and is above 1. For
                // example, 5 after 5 ends the loop, while 1 after 1 keeps polling.
                if (RecordVideoActivity.lastSegmentCount == segmentCount && segmentCount > 1) {
                    activity.isSegmentFinished = true;
                    break;
                }
                // The files are counted again here rather than reusing segmentCount, so a segment
                // written between the two counts is included.
                RecordVideoActivity.lastSegmentCount = activity.countSegmentFiles();
            } catch (InterruptedException e) {
                // An interrupt is printed and the loop keeps going, so interrupting the thread
                // does not stop it.
                e.printStackTrace();
            }
        }
    }
}
