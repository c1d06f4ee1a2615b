package com.talbetor.wescene.ui.activity;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;

class UploadFileResponseHandler extends TextHttpResponseHandler {
    final RecordVideoActivity activity;
    final File videoFile;
    final UploadSegment uploadItem;

    UploadFileResponseHandler(RecordVideoActivity activity, File videoFile, UploadSegment uploadItem) {
        this.activity = activity;
        this.videoFile = videoFile;
        this.uploadItem = uploadItem;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // 需要将失败状态重新刷回状态池
        synchronized (RecordVideoActivity.uploadLock) {
            for (Map.Entry<Integer, UploadSegment> uploadEntry : activity.uploadRecords.entrySet()) {
                UploadSegment uploadSegment = uploadEntry.getValue();
                // The segment of this request is marked FAILED, so the upload loop tries it again.
                if (uploadSegment.sequence.equals(uploadItem.sequence)) {
                    uploadSegment.uploadStatus = RecordVideoActivity.UploadStat.FAILED;
                    break;
                }
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Quote characters are stripped before the body is used as token; for example, "abc" in
        // quotes becomes abc.
        String token = responseString.replace("\"", "");
        activity.uploadManager.put(videoFile, uploadItem.sequence, token,
                new UploadCallback(this), activity.uploadOptions
        );
    }
}
