/*
 * Connects the custom media controller to the activity's media player. start works out how much
 * playback remains and which timestamp it matches, starts a countdown timer over that span, and
 * then starts the player. pause cancels the timer and pauses. The getters return 0 or false while
 * mediaPlayer is null.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.customview.MediaPlayerControl;
import com.talbetor.wescene.util.DateUtil;

/**
 * 媒体控制监听类
 */
class PlayVideoControllerListener implements MediaPlayerControl{

    final PlayVideoActivity activity;

    PlayVideoControllerListener(PlayVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void start() {

        int currPosition = (int) activity.mediaPlayer.getCurrentPosition();
        int totalDuration = (int) activity.mediaPlayer.getDuration();
        // Positions are compared in whole seconds. Equal values, such as 0 and 0 or a video
        // sitting at its end, reset to the full duration and the video's create time.
        if (currPosition / 1000 == totalDuration / 1000){// 从(0,0)位置开始
            activity.duration = totalDuration;
            activity.createTime = activity.video.getCreateTime();
        }else{
            // Otherwise the timer covers only what is left. For example, at 30,000 ms of 90,000
            // ms, duration becomes 60,000 and createTime moves forward 30 seconds.
            activity.duration = totalDuration - currPosition;
            activity.createTime = DateUtil.toCompactTime(DateUtil.addSeconds(activity.video.getCreateTime(),
                    currPosition / 1000));
        }
        // A new timer is made on every start, ticking once per second; pause cancels the current
        // one.
        activity.playTimer = new PlayVideoCountDownTimer(activity, (long) activity.duration, 1000);
        activity.playTimer.start();
        activity.mediaPlayer.start();
    }

    @Override
    public void pause() {
        if(activity.playTimer != null )
            activity.playTimer.cancel();
        activity.mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return activity.mediaPlayer == null ? 0 : (int) activity.mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return activity.mediaPlayer == null ? 0 : (int) activity.mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int sec) {
        activity.mediaPlayer.seekTo(sec);
    }

    @Override
    public boolean isPlaying() {
        return activity.mediaPlayer == null ? false : activity.mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return activity.mediaPlayer == null ? 0 : activity.mediaPlayer.getBufferProgress();
    }

    @Override
    public void toggleFullScreen() {
        // The full-screen toggle closes the player screen.
        activity.finish();
    }

}
