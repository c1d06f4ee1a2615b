/*
 * Stands in for the camera, a device: under Robolectric android.hardware.Camera delivers no frames. This
 * host-side feeder hands the camera that the app's StreamManager opened NV21 preview frames of a moving plain
 * pattern, at the preview's size and frame rate, through Robolectric's ShadowCamera, filling the buffers the
 * app queued as a camera does.
 */
package com.talbetor.wescene.start;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.talbetor.wescene.streaming.StreamManager;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.shadows.ShadowCamera;

public final class CameraFeeder implements Runnable {

    private final Thread thread = new Thread(this, "camera stand-in");
    private volatile boolean running = true;
    private int frame;

    private CameraFeeder() {
    }

    /** Starts feeding whatever camera the stream opens, until stop(). */
    public static CameraFeeder start() {
        CameraFeeder feeder = new CameraFeeder();
        feeder.thread.setDaemon(true);
        feeder.thread.start();
        return feeder;
    }

    public void stop() throws InterruptedException {
        running = false;
        thread.join(2000);
    }

    @Override
    public void run() {
        long next = System.currentTimeMillis();
        while (running) {
            long wait = 20;
            Camera camera = openedCamera();
            ShadowCamera shadow = camera == null ? null : shadowOf(camera);
            if (shadow != null && shadow.isPreviewing() && !shadow.isReleased()) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                byte[] buffer = queuedBuffer(shadow, size.width * size.height * 3 / 2);
                fill(buffer, size.width, size.height, frame++);
                shadow.invokePreviewCallback(buffer);
                next += 1000 / Math.max(1, parameters.getPreviewFrameRate());
                wait = next - System.currentTimeMillis();
            } else {
                next = System.currentTimeMillis();
            }
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** The buffer the app queued last (it queues each one again after use), or a new one. */
    private static byte[] queuedBuffer(ShadowCamera shadow, int frameSize) {
        List<byte[]> queued = shadow.getAddedCallbackBuffers();
        byte[] last = queued.isEmpty() ? null : queued.get(queued.size() - 1);
        return last != null && last.length == frameSize ? last : new byte[frameSize];
    }

    /** A diagonal grey ramp that moves by a few pixels each frame; chroma neutral. */
    private static void fill(byte[] nv21, int width, int height, int frame) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                nv21[y * width + x] = (byte) (x + y + frame * 4);
            }
        }
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
    }

    private static Camera openedCamera() {
        try {
            Field field = StreamManager.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(StreamManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
