/*
 * Completion callback for a Qiniu upload. While holding RecordVideoActivity.uploadLock, it finds
 * the UploadSegment whose sequence equals the completed key and marks it FAILED or SUCCESS. On
 * success it calls uploadSegmentWithDesc with that segment's map key and an empty description. The
 * first match ends the search, and if no segment matches, no status changes.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

class UploadFinishListener implements com.qiniu.android.storage.UpCompletionHandler {

	final UploadStartResponseHandler holder;
	
	UploadFinishListener(UploadStartResponseHandler holder) {
		this.holder = holder;
	}
	
	@Override
	public void complete(String sequence, com.qiniu.android.http.ResponseInfo result, JSONObject response) {
		synchronized (RecordVideoActivity.uploadLock) {
			// The failure toast is shown before the lookup, so it appears even when no segment
			// matches.
			if (!result.isOK()) {
				ToastUtil.showToast(holder.activity, "上传失败");
				for (Map.Entry<Integer, UploadSegment> entry : holder.activity.uploadRecords.entrySet()) {
					UploadSegment filmItem = entry.getValue();
					if (filmItem.sequence.equals(sequence)) {
						filmItem.uploadStatus = RecordVideoActivity.UploadStat.FAILED;
						return;
					}
				}
			} else {
				for (Map.Entry<Integer, UploadSegment> entry : holder.activity.uploadRecords.entrySet()) {
					UploadSegment filmItem = entry.getValue();
				
					if (filmItem.sequence.equals(sequence)) {
						filmItem.uploadStatus = RecordVideoActivity.UploadStat.SUCCESS;
						// entry.getKey() is the Integer key of uploadRecords, not the string
						// sequence that was matched.
						holder.activity.uploadSegmentWithDesc(entry.getKey(), "");
						return;
					}
				}
			}
		}
	}
}
