package com.talbetor.wescene.streaming;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talbetor.wescene.ffmpeg.FfmpegJob;
import com.talbetor.wescene.streaming.config.StreamConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * Streams the camera preview: the preview is shown on the surface holder set by the recording
 * screen, and its NV21 frames are piped into an ffmpeg process that encodes them to H.264 and
 * sends them as RTP to the one who asked for the session (see
 * {@link com.talbetor.wescene.http.CustomHttpServer}); the session description is the one ffmpeg
 * writes for that stream. Video only.
 */
public class StreamManager {

    private static final String TAG = "StreamManager";
    /** RTP port of the video stream at the destination; RTCP goes to the next port. */
    public static final int VIDEO_PORT = 5006;
    /** How long ffmpeg may take to write the session description after the first frames. */
    private static final long SDP_TIMEOUT_MS = 10000;

    private static StreamManager instance;

    private Context context;
    private int retries = 1;
    private int priority = Thread.NORM_PRIORITY;
    private StreamConfig config = new StreamConfig(640, 480, 15, 2097152);
    private SurfaceHolder surfaceHolder;

    private Camera camera;
    private Process encoder;
    private OutputStream frames;
    private Thread logThread;
    private InetAddress destination;
    private String sdp;
    private volatile boolean running;
    private volatile boolean paused;

    public static synchronized StreamManager getInstance() {
        if (instance == null) {
            instance = new StreamManager();
        }
        return instance;
    }

    public StreamManager init(Context context) {
        this.context = context;
        return this;
    }

    /** How many times opening the camera is tried before a session fails. */
    public StreamManager retries(int retries) {
        this.retries = Math.max(1, retries);
        return this;
    }

    /** Thread priority of the thread that follows the encoder's output. */
    public StreamManager priority(int priority) {
        this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        return this;
    }

    public StreamManager config(StreamConfig config) {
        this.config = config;
        return this;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public boolean isStreaming() {
        return running;
    }

    /** While paused the preview keeps showing but no frame is encoded or sent. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The sound toggle: the stream has no audio track, so there is nothing to switch. */
    public void setSoundOn(boolean soundOn) {
    }

    /**
     * Starts the session towards destination unless it already runs there, and returns its
     * session description (SDP).
     */
    public synchronized String startSession(InetAddress destination) throws IOException {
        if (running && destination.equals(this.destination)) {
            return sdp;
        }
        stopSession();
        this.destination = destination;
        File sdpFile = File.createTempFile("stream", ".sdp", context == null ? null : context.getCacheDir());
        sdpFile.delete();
        try {
            startEncoder(destination, sdpFile);
            running = true;
            paused = false;
            openCamera();
            sdp = readSdp(sdpFile);
        } catch (IOException | RuntimeException e) {
            stopSession();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            sdpFile.delete();
        }
        return sdp;
    }

    /** Ends the session: the camera is released and ffmpeg, its input closed, ends the stream. */
    public synchronized void stopSession() {
        running = false;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (encoder != null) {
            try {
                frames.close();
                if (!encoder.waitFor(3, TimeUnit.SECONDS)) {
                    encoder.destroy();
                    encoder.waitFor(1, TimeUnit.SECONDS);
                }
            } catch (IOException e) {
                encoder.destroy();
            } catch (InterruptedException e) {
                encoder.destroy();
                Thread.currentThread().interrupt();
            }
            encoder = null;
            frames = null;
        }
        if (logThread != null) {
            try {
                logThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            logThread = null;
        }
        destination = null;
        sdp = null;
    }

    /** Starts ffmpeg reading raw NV21 frames on its input and sending H.264 over RTP. */
    private void startEncoder(InetAddress destination, File sdpFile) throws IOException {
        String[] args = {FfmpegJob.FFMPEG, "-hide_banner", "-nostats", "-loglevel", "error",
                "-f", "rawvideo", "-pix_fmt", "nv21", "-s", config.width + "x" + config.height,
                "-r", String.valueOf(config.fps), "-i", "pipe:0", "-an",
                "-c:v", "libx264", "-preset", "ultrafast", "-tune", "zerolatency",
                "-g", String.valueOf(config.fps), "-b:v", String.valueOf(config.bitrate), "-pix_fmt", "yuv420p",
                "-f", "rtp", "-rtpflags", "send_bye", "-sdp_file", sdpFile.getPath(),
                "rtp://" + destination.getHostAddress() + ":" + VIDEO_PORT};
        final Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        encoder = process;
        frames = process.getOutputStream();
        logThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Log.d(TAG, line);
                    }
                    reader.close();
                } catch (IOException e) {
                    Log.w(TAG, "encoder output lost", e);
                }
            }
        }, TAG);
        logThread.setPriority(priority);
        logThread.start();
    }

    /** Waits until ffmpeg has written the session description (it does so once frames arrive). */
    private String readSdp(File sdpFile) throws IOException {
        long end = System.currentTimeMillis() + SDP_TIMEOUT_MS;
        while (System.currentTimeMillis() < end && encoder.isAlive()) {
            if (sdpFile.length() > 0) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                FileInputStream in = new FileInputStream(sdpFile);
                try {
                    byte[] chunk = new byte[1024];
                    int n;
                    while ((n = in.read(chunk)) > 0) {
                        data.write(chunk, 0, n);
                    }
                } finally {
                    in.close();
                }
                String text = data.toString("UTF-8");
                if (text.contains("m=video") && text.endsWith("\n")) {
                    return text;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new IOException("the encoder gave no session description");
    }

    private void openCamera() throws IOException {
        RuntimeException failure = null;
        for (int i = 0; i < retries && camera == null; i++) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        if (camera == null) {
            throw new IOException("camera not available", failure);
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(config.width, config.height);
        parameters.setPreviewFrameRate(config.fps);
        camera.setParameters(parameters);
        if (surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        }
        int frameSize = config.width * config.height * 3 / 2;
        camera.addCallbackBuffer(new byte[frameSize]);
        camera.addCallbackBuffer(new byte[frameSize]);
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                encodeFrame(data);
                camera.addCallbackBuffer(data);
            }
        });
        camera.startPreview();
    }

    /** Hands one NV21 preview frame of the configured size to the encoder. */
    private void encodeFrame(byte[] nv21) {
        OutputStream out = frames;
        if (!running || paused || out == null || nv21 == null
                || nv21.length != config.width * config.height * 3 / 2) {
            return;
        }
        try {
            out.write(nv21);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "frame not encoded", e);
        }
    }
}
