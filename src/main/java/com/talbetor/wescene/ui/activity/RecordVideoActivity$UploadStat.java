package com.talbetor.wescene.ui.activity;

/**
 * Status of one segment's file upload and of its cover/info submission. UPLOADING and SUCCESS
 * block repeat attempts; INIT and FAILED allow a retry.
 */
enum RecordVideoActivity$UploadStat {
    INIT, UPLOADING, FAILED, SUCCESS;
}
