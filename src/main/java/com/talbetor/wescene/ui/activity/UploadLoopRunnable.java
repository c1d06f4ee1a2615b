/*
 * Background loop that uploads segments one at a time. Every second it reads nextSequence under
 * uploadLock and uploads that segment as soon as its files exist. Once recording has finished and
 * the count of segment files equals nextSequence, it uploads that segment, calls publishVideo and
 * exits.
 */
package com.talbetor.wescene.ui.activity;

class UploadLoopRunnable implements Runnable {
    final RecordVideoActivity activity;

    UploadLoopRunnable(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        while (true) {
            // 每隔一段时间检测一下是否有文件可以上传了
            try {
                Thread.sleep(1000);
                // current is copied inside the lock so the checks below use one stable value.
                int current;

                // 从状态池子中拿到当前的分段序号
                synchronized (RecordVideoActivity.uploadLock) {
                    // nextSequence is read under uploadLock, the same lock the upload callbacks
                    // hold.
                    current = RecordVideoActivity.nextSequence;
                }

                // 当前分段已经准备好，就可以开始上传，不用等到全部录制完毕
                if (activity.segmentFilesExist(current)) {
                    activity.uploadSegment(current);
                    // continue skips the end check, so no segment with ready files is taken as the
                    // last one.
                    continue;
                }

                // 结束录像之后，所有段落已经生成，上传最后的段落
                if (activity.isSegmentFinished && current == activity.countSegmentFiles()) {
                    activity.uploadSegment(current);

                    // 在这里结束当前循环线程，并且调用接口，通知服务器视频上传完毕
                    activity.publishVideo();
                    break;
                }

            } catch (InterruptedException e) {
                // An interrupt is printed and the loop keeps going.
                e.printStackTrace();
            }
        }
    }
}
