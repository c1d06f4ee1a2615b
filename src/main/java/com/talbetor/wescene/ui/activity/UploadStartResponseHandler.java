/*
 * Handles the reply to a request for an upload token. On success it strips the quotes from the
 * token and hands the file to the storage upload manager, keyed by the segment's sequence. On
 * failure it marks a record in uploadRecords as FAILED under uploadLock.
 */
package com.talbetor.wescene.ui.activity;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;

class UploadStartResponseHandler  extends TextHttpResponseHandler {
    final RecordVideoActivity activity;
    final File videoFile;
    /**
     * The segment record whose sequence becomes the storage key for this file.
     */
    final UploadSegment uploadItem;

    UploadStartResponseHandler(RecordVideoActivity activity, File videoFile, UploadSegment uploadItem) {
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
                if (uploadSegment.sequence.equals(responseString)) {
                    uploadSegment.uploadStatus = RecordVideoActivity.UploadStat.FAILED;
                    break;
                }
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // 调用接口拿到上传令牌成功
        String token = responseString.replace("\"", "");
        // UploadFinishListener receives the completion of this put.
        activity.uploadManager.put(videoFile, uploadItem.sequence, token,
                new UploadFinishListener(this), activity.uploadOptions);
    }
}
