// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer. Vitamio is not served; this one wraps an
// android.media.MediaPlayer and hands every call and callback on to it.
package io.vov.vitamio;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Vitamio's player API on top of android.media.MediaPlayer. Positions and durations are in
 * milliseconds. The platform player reports the video size through its own callback; where it
 * cannot (no decoder, e.g. under Robolectric) {@link #videoSizeChanged(int, int)} is what the
 * decoder would report.
 */
public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnErrorListener errorListener;
    private int bufferPercent;
    private int videoWidth;
    private int videoHeight;

    public MediaPlayer(Context context) {
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(MediaPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                bufferPercent = percent;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                videoSizeChanged(width, height);
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /** Vitamio's decoding quality; the platform player has no such setting. */
    public void setVideoQuality(int quality) {
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** Percentage buffered, as last reported by the platform player. */
    public int getBufferProgress() {
        return bufferPercent;
    }

    /** Width over height of the video; 0 while the size is unknown. */
    public float getVideoAspectRatio() {
        int width = videoWidth != 0 ? videoWidth : player.getVideoWidth();
        int height = videoHeight != 0 ? videoHeight : player.getVideoHeight();
        return height == 0 ? 0f : (float) width / height;
    }

    public void release() {
        player.release();
    }

    /** Back to the idle state, ready for a new data source; the video size is unknown again. */
    public void reset() {
        player.reset();
        videoWidth = 0;
        videoHeight = 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * The decoder's report of the video size: kept for getVideoAspectRatio and passed to the
     * video-size listener. The platform player's own report comes here too.
     */
    public void videoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height);
        }
    }
}
