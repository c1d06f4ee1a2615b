/*
 * Completes a segment upload to cloud storage. Under uploadLock it marks the segment in
 * activity.uploadRecords with the matching sequence as FAILED or SUCCESS. On success it passes
 * that segment's map key and the request id to uploadSegmentWithDesc.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

class UploadCallback implements com.qiniu.android.storage.UpCompletionHandler {
    final UploadFileResponseHandler handler;

    UploadCallback(UploadFileResponseHandler handler){
        this.handler = handler;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        // uploadLock is the same lock the upload loop and the other upload handlers use to guard
        // uploadRecords and nextSequence.
        synchronized (RecordVideoActivity.uploadLock) {
            if (!info.isOK()) {
                ToastUtil.showToast(handler.activity, "上传失败");
                // 上传失败的情况，也需要把状态重新刷回状态池子
                for (Map.Entry<Integer, UploadSegment> uploadEntry : handler.activity.uploadRecords.entrySet()) {
                    UploadSegment uploadSegment = uploadEntry.getValue();
                    // The upload key is the segment's sequence string, so it identifies the
                    // record.
                    if (uploadSegment.sequence.equals(key)) {
                        uploadSegment.uploadStatus = RecordVideoActivity.UploadStat.FAILED;
                        break;
                    }
                }
                // A failed upload stops here, after the toast, and does not call
                // uploadSegmentWithDesc.
                return;
            }

            // 遍历状态池子，找到正在上传的分片，将其状态更改为上传成功的状态
            for (Map.Entry<Integer, UploadSegment> uploadEntry : handler.activity.uploadRecords.entrySet()) {
                UploadSegment uploadSegment = uploadEntry.getValue();
                if (uploadSegment.sequence.equals(key)) {
                    uploadSegment.uploadStatus = RecordVideoActivity.UploadStat.SUCCESS;
                    // The map key is the segment's index, and reqId is the storage service's
                    // request id for this upload.
                    handler.activity.uploadSegmentWithDesc(uploadEntry.getKey(), info.reqId);
                    break;
                }
            }
        }
    }
}
