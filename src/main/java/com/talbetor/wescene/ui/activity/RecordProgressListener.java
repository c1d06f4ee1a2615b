package com.talbetor.wescene.ui.activity;

/**
 * The progress percent arrives per key and is ignored; nothing is shown.
 */
class RecordProgressListener implements com.a.a.c.m {
    final RecordVideoActivity activity;

    RecordProgressListener(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(String key, double percent) {
        // 当前百分比
    }
}
