package com.talbetor.wescene.streaming;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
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
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Streams the camera preview and the microphone: the preview is shown on the surface holder set by
 * the recording screen, and its NV21 frames are piped into an ffmpeg process that encodes them to
 * H.264, while the microphone's 16-bit PCM goes to the same process over a loopback socket and is
 * encoded to AAC. Both are sent as RTP to the one who asked for the session (see
 * {@link com.talbetor.wescene.http.CustomHttpServer}); the session description is the one ffmpeg
 * writes for the two streams.
 */
public class StreamManager {

    private static final String TAG = "StreamManager";
    /** RTP port of the video stream at the destination; RTCP goes to the next port. */
    public static final int VIDEO_PORT = 5006;
    /** RTP port of the audio stream at the destination; RTCP goes to the next port. */
    public static final int AUDIO_PORT = 5008;
    /** The microphone is read in mono 16-bit PCM at this rate, which every device supports. */
    private static final int SAMPLE_RATE = 44100;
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
    private OutputStream sound;
    private Thread soundThread;
    private InetAddress destination;
    private String sdp;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean soundOn = true;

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

    /** While paused the preview keeps showing but no frame or sound is encoded or sent. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The sound toggle: while off, silence is sent in place of the microphone. */
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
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
            openMicrophone();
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

    /**
     * Ends the session: the camera and the microphone are released and ffmpeg, its inputs closed,
     * ends the stream. The next session starts with the sound on.
     */
    public synchronized void stopSession() {
        running = false;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (soundThread != null) {
            try {
                soundThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            soundThread = null;
        }
        if (encoder != null) {
            try {
                if (sound != null) {
                    sound.close();
                }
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
            sound = null;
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
        soundOn = true;
    }

    /**
     * Starts ffmpeg reading PCM from a loopback socket it connects to first (PCM needs no probing)
     * and raw NV21 frames on its input, and sending H.264 and AAC over RTP. The short mux delay keeps
     * the packetizer from holding up to 0.7 s of (silent, small) AAC frames, which the end would lose.
     */
    private void startEncoder(InetAddress destination, File sdpFile) throws IOException {
        ServerSocket soundInput = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        try {
            String[] args = {FfmpegJob.FFMPEG, "-hide_banner", "-nostats", "-loglevel", "error",
                    "-f", "s16le", "-ar", String.valueOf(SAMPLE_RATE), "-ac", "1", "-probesize", "32",
                    "-i", "tcp://127.0.0.1:" + soundInput.getLocalPort(),
                    "-f", "rawvideo", "-pix_fmt", "nv21", "-s", config.width + "x" + config.height,
                    "-r", String.valueOf(config.fps), "-i", "pipe:0", "-map", "1:v",
                    "-c:v", "libx264", "-preset", "ultrafast", "-tune", "zerolatency",
                    "-g", String.valueOf(config.fps), "-b:v", String.valueOf(config.bitrate), "-pix_fmt", "yuv420p",
                    "-f", "rtp", "-rtpflags", "send_bye", "-sdp_file", sdpFile.getPath(),
                    "rtp://" + destination.getHostAddress() + ":" + VIDEO_PORT,
                    "-map", "0:a", "-c:a", "aac", "-muxdelay", "0.03", "-f", "rtp", "-rtpflags", "send_bye",
                    "rtp://" + destination.getHostAddress() + ":" + AUDIO_PORT};
            encoder = new ProcessBuilder(args).redirectErrorStream(true).start();
            frames = encoder.getOutputStream();
            soundInput.setSoTimeout((int) SDP_TIMEOUT_MS);
            sound = soundInput.accept().getOutputStream();
        } finally {
            soundInput.close();
        }
        final Process process = encoder;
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
                if (text.contains("m=video") && text.contains("m=audio") && text.endsWith("\n")) {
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

    /**
     * Starts the microphone and a thread that hands its sound to the encoder until the session
     * ends, then releases the microphone: silence while the sound is off, nothing while paused.
     */
    private void openMicrophone() throws IOException {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("microphone not available");
        }
        record.startRecording();
        final OutputStream out = sound;
        soundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = new byte[SAMPLE_RATE / 25]; // 20 ms
                try {
                    while (running) {
                        int n = record.read(pcm, 0, pcm.length);
                        if (n < 0) {
                            throw new IOException("microphone read failed: " + n);
                        }
                        if (!soundOn) {
                            Arrays.fill(pcm, 0, n, (byte) 0);
                        }
                        if (!paused) {
                            out.write(pcm, 0, n);
                        }
                    }
                } catch (IOException e) {
                    Log.w(TAG, "sound not encoded", e);
                } finally {
                    record.release();
                }
            }
        }, TAG + " sound");
        soundThread.start();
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
