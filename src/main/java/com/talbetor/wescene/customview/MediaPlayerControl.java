/*
 * Player operations the control view calls; times are milliseconds, buffering a 0–100 percentage.
 */
package com.talbetor.wescene.customview;

public interface MediaPlayerControl {
    void    start();
    void    seekTo(int pos);
    void    pause();
    int     getDuration();
    int     getCurrentPosition();
    boolean isPlaying();
    int     getBufferPercentage();
    void toggleFullScreen();
}
