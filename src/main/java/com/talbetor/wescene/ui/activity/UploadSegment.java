/*
 * Holds the per-segment upload bookkeeping stored in RecordVideoActivity.uploadRecords: the
 * sequence key, the duration, and separate statuses for the video and its cover. Both statuses
 * start at INIT. UploadFinishListener and VideoUploadResponseHandler update them while holding
 * uploadLock.
 */
package com.talbetor.wescene.ui.activity;

public class UploadSegment {

	/**
	 * Compared with the key passed to UploadFinishListener.complete to find this segment.
	 */
	public String sequence;
	public double duration;
	public RecordVideoActivity.UploadStat uploadStatus;
	public RecordVideoActivity.UploadStat coverStatus;
	final RecordVideoActivity activity;
	
	public UploadSegment(RecordVideoActivity activity) {
        this.activity = activity;
		this.uploadStatus = RecordVideoActivity.UploadStat.INIT;
		this.coverStatus = RecordVideoActivity.UploadStat.INIT;
	}
}
