/*
 * Runs once, after 2 seconds, to test whether the local stream server is serving its session
 * description. A 200 reply posts message 2 to the activity's uiHandler, which starts the recording
 * countdown.
 */
package com.talbetor.wescene.ui.activity;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class StreamStatusChecker implements Runnable {
    final RecordVideoActivity activity;

    StreamStatusChecker(RecordVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // 检测是否开始推流
        try {
            // The 2-second pause gives the local server time to start before it is queried.
            SystemClock.sleep(2000);
            HttpGet request = new HttpGet("http://127.0.0.1:9999/spydroid.sdp");
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            Log.d("RecordVideoActivity", "statusCode : " + statusCode);
            // Any other status is only logged, and nothing is tried again.
            if (statusCode == 200) {
                activity.uiHandler.sendEmptyMessage(2);
            }
        } catch (IOException e) {
            // When the connection fails, the error is only printed and no message is sent.
            e.printStackTrace();
        }
    }
}
