package com.talbetor.wescene.streaming.config;

/**
 * Size, frame rate and bit rate of the video stream the camera preview is encoded to.
 */
public class StreamConfig {

    public final int width;
    public final int height;
    public final int fps;
    /** Bits per second. */
    public final int bitrate;

    public StreamConfig(int width, int height, int fps, int bitrate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
    }
}
