package com.talbetor.wescene.streaming;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talbetor.wescene.streaming.config.StreamConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * Streams the camera preview: the preview is shown on the surface holder set by the recording
 * screen, and its frames are encoded to H.264 and sent as RTP to the one who asked for the
 * session (see {@link com.talbetor.wescene.http.CustomHttpServer}). Video only.
 */
public class StreamManager {

    private static final String TAG = "StreamManager";
    private static final String MIME = "video/avc";
    /** RTP port of the video stream at the destination; RTCP goes to the next port. */
    public static final int VIDEO_PORT = 5006;

    private static StreamManager instance;

    private Context context;
    private int retries = 1;
    private int priority = Thread.NORM_PRIORITY;
    private StreamConfig config = new StreamConfig(640, 480, 15, 2097152);
    private SurfaceHolder surfaceHolder;

    private Camera camera;
    private MediaCodec encoder;
    private H264RtpSender sender;
    private Thread drainThread;
    private InetAddress destination;
    private String sdp;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean soundOn;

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

    /** Thread priority of the thread that sends the encoded stream. */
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

    /** The sound toggle's state. The stream has no audio track, so it is only kept. */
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
        sender = new H264RtpSender(destination, VIDEO_PORT);
        try {
            startEncoder();
            openCamera();
        } catch (IOException | RuntimeException e) {
            stopSession();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        running = true;
        paused = false;
        drainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, TAG);
        drainThread.setPriority(priority);
        drainThread.start();
        sdp = "v=0\r\n"
                + "o=- " + System.currentTimeMillis() + " 1 IN IP4 " + destination.getHostAddress() + "\r\n"
                + "s=WeScene\r\n"
                + "c=IN IP4 " + destination.getHostAddress() + "\r\n"
                + "t=0 0\r\n"
                + "m=video " + VIDEO_PORT + " RTP/AVP " + H264RtpSender.PAYLOAD_TYPE + "\r\n"
                + "a=rtpmap:" + H264RtpSender.PAYLOAD_TYPE + " H264/90000\r\n"
                + "a=fmtp:" + H264RtpSender.PAYLOAD_TYPE + " packetization-mode=1\r\n"
                + "a=framerate:" + config.fps + "\r\n";
        return sdp;
    }

    public synchronized void stopSession() {
        running = false;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (drainThread != null) {
            try {
                drainThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            drainThread = null;
        }
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            encoder.release();
            encoder = null;
        }
        if (sender != null) {
            sender.close();
            sender = null;
        }
        destination = null;
        sdp = null;
    }

    private void startEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, config.width, config.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.fps);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MIME);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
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

    /** Hands one NV21 preview frame to the encoder, which takes NV12 (U before V). */
    private void encodeFrame(byte[] nv21) {
        MediaCodec codec = encoder;
        if (!running || paused || codec == null || nv21 == null) {
            return;
        }
        try {
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) {
                return; // encoder busy: the frame is dropped
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int ySize = config.width * config.height;
            int size = Math.min(Math.min(nv21.length, ySize * 3 / 2), input.capacity());
            input.put(nv21, 0, Math.min(ySize, size));
            for (int i = ySize; i + 1 < size; i += 2) {
                input.put(nv21[i + 1]);
                input.put(nv21[i]);
            }
            codec.queueInputBuffer(index, 0, input.position(), System.nanoTime() / 1000, 0);
        } catch (IllegalStateException e) {
            Log.w(TAG, "frame not encoded", e);
        }
    }

    /** Takes the encoded stream from the encoder and sends it, until the session stops. */
    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (running) {
            MediaCodec codec = encoder;
            H264RtpSender out = sender;
            if (codec == null || out == null) {
                return;
            }
            try {
                int index = codec.dequeueOutputBuffer(info, 10000);
                if (index < 0) {
                    continue;
                }
                ByteBuffer output = codec.getOutputBuffer(index);
                byte[] data = new byte[info.size];
                output.position(info.offset);
                output.get(data, 0, info.size);
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    out.setConfig(data);
                } else {
                    out.sendAccessUnit(data, info.presentationTimeUs,
                            (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0);
                }
            } catch (IOException | IllegalStateException e) {
                Log.w(TAG, "stream interrupted", e);
            }
        }
    }
}
