/*
 * Runnable that downloads the cover image from the URL in activity.video and decodes it into
 * activity.thumbnail.
 */
package com.talbetor.wescene.ui.activity;

import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载缩略图的任务
 */
class CoverLoader implements Runnable {
    final VideoDetailActivity activity;

    CoverLoader(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BufferedInputStream bis = null;
        try {
            URL url = new URL(activity.video.getCover());
            InputStream in;
            in = url.openStream();
            // The stream is wrapped with a 1024-byte buffer and decoded right away. thumbnail is
            // assigned on whichever thread runs this task, after the whole stream has been read.
            bis = new BufferedInputStream(in, 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.thumbnail = BitmapFactory.decodeStream(bis);
    }
}
