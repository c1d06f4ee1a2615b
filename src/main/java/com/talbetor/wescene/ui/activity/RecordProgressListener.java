/*
 * Upload progress reports for each key are received and ignored; the percent value is not stored
 * or shown.
 */
package com.talbetor.wescene.ui.activity;

class RecordProgressListener implements com.qiniu.android.storage.UpProgressHandler {
    final RecordVideoActivity activity;

    RecordProgressListener(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
        // 当前百分比
    }
}
