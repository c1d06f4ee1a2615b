package com.talbetor.wescene.ffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs ffmpeg with a command line given as argv (argv[0] is the program name, as in main()).
 * The system's ffmpeg binary does the work.
 */
public class FfmpegJob {

    private static final String TAG = "FfmpegJob";
    public static final String FFMPEG = "/usr/bin/ffmpeg";

    /**
     * Blocks until ffmpeg exits, so callers run it on a background thread. ffmpeg's console
     * output goes to the log.
     */
    public static void FFMpegCmd(ArrayList<String> argv) {
        List<String> cmd = new ArrayList<String>(argv);
        if (cmd.isEmpty()) {
            return;
        }
        cmd.set(0, FFMPEG);
        Process process = null;
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d(TAG, line);
            }
            reader.close();
            Log.d(TAG, "ffmpeg exited with " + process.waitFor());
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg failed", e);
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
        }
    }
}
