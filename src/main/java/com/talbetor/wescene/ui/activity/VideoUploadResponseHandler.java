/*
 * Handles the server reply to a segment request. On success it stores the returned video id, sets
 * the shared static nextSequence, may switch off coverEnabled, and marks the cover of segment
 * nextSequence - 1 as SUCCESS. On failure it marks the cover FAILED for the segment whose number
 * is the response text. Status changes happen while holding uploadLock.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VideoUploadResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

	final RecordVideoActivity activity;

    VideoUploadResponseHandler(RecordVideoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		synchronized (RecordVideoActivity.uploadLock) {
			// The failure body is parsed as the segment number; a body that is not numeric throws
			// NumberFormatException.
			Integer sequenceNumber = new Integer(responseString);
			UploadSegment segment = activity.uploadRecords.get(sequenceNumber);
			
			if (segment == null) {
				Log.e("uploadFileToServer", "In filmObjectMap not exist the seq: " + responseString);
			} else {
				segment.coverStatus = RecordVideoActivity.UploadStat.FAILED;
			}
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            activity.videoId = jsonObject.getString("mVideoId");
            RecordVideoActivity.nextSequence = jsonObject.getInt("mNextSeq");
            String isCoverReady = jsonObject.getString("mCoverReady");

            // Only the string "1" turns coverEnabled off; any other value leaves it unchanged.
            if (isCoverReady.equals("1")) {
                activity.coverEnabled = false;
            }
            Log.d("uploadFileToServer", "onSuccess , mVideoId : " + activity.videoId + ", sNextSeq : " + RecordVideoActivity.nextSequence);

            synchronized (RecordVideoActivity.uploadLock) {
                // The segment is found from the new next sequence: an mNextSeq of 4 marks segment
                // 3. Only JSONException is caught, so a missing entry here fails with a
                // NullPointerException on the next line.
                UploadSegment uploadSegment = activity.uploadRecords.get(
                        RecordVideoActivity.nextSequence - 1);
                uploadSegment.coverStatus = RecordVideoActivity.UploadStat.SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
