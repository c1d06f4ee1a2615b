/*
 * A playback overlay that shows a play/pause button, a full-screen button, a 0..1000 seek bar and
 * an elapsed/total time text for a MediaPlayerControl. show adds nothing until setAnchorView has
 * inflated the layout and bound the listeners; show then adds this frame along the bottom of the
 * anchor. Each show restarts a timed hide and kicks the ControlHandler refresh loop, and touches
 * and most keys call show again, so the controls stay up while in use. The listener classes reach
 * into the package-private player, seeking, handler and timeText fields.
 */
package com.talbetor.wescene.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talbetor.wescene.R;

import java.util.Formatter;
import java.util.Locale;

public class MediaControlView extends FrameLayout{


    /**
     * Package-private so the handler and listeners can reach it; null until setMediaPlayer, and
     * several methods then return early.
     */
    MediaPlayerControl mediaPlayer;
    private ViewGroup anchorView;
    private LinearLayout controlsLayout;
    private ImageButton playPauseButton;
    /**
     * True between the addView in show and hide; it stops show from adding the view twice and ends
     * the refresh loop once false.
     */
    boolean showing;
    private boolean controlsVisible = true;
    private Context context;
    /**
     * Created with the frame, so it binds to the looper of the constructing thread.
     */
    Handler handler = new ControlHandler(this);
    private ProgressBar progressBar;
    private ImageButton fullScreenButton; // next button is as the fullscreen button;
    TextView timeText;
    private StringBuilder timeBuilder;
    private Formatter formatter;
    /**
     * Set by the seek listener while the thumb is dragged; updateProgress then leaves the bar and
     * time alone.
     */
    boolean seeking;

    private View rootView;

    public MediaControlView(Context context) {
        super(context);
        this.context = context;
    }
    public void setMediaPlayer(MediaPlayerControl mp) {
        mediaPlayer = mp;
        updatePlayPauseIcon();
    }

    protected View createView() {
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setAnchorView adds it to this frame with its own fill-parent
        // params.
        this.rootView = inflate.inflate(R.layout.media_controller, null);

        bindViews(rootView);

        return rootView;
    }



    private View.OnClickListener playPauseListener = new PlayPauseClickListener(this);

    private View.OnClickListener fullScreenListener = new FullScreenClickListener(this);

    private void bindViews(View v){

        controlsLayout = (LinearLayout) v.findViewById(R.id.control_layout);

        playPauseButton = (ImageButton)v.findViewById(R.id.pause);
        // A lookup comes back null when the layout lacks that id, so each binding is guarded.
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }

        fullScreenButton = (ImageButton)v.findViewById(R.id.next);
        if (fullScreenButton != null ) {
            fullScreenButton.setOnClickListener(fullScreenListener);
        }

        progressBar = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // The bar, updateProgress and the seek listener all work in thousandths of the
            // duration.
            progressBar.setMax(1000);
        }

        timeText = (TextView) v.findViewById(R.id.time);
        timeBuilder = new StringBuilder();
        // The formatter appends into timeBuilder, which formatTime empties before each use.
        formatter = new Formatter(timeBuilder, Locale.getDefault());

    }


    // when seek bar change.
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeListener(this);

    /**
     * Returns the position in ms, or 0 with no player or while seeking.
     */
    final int updateProgress(){
        if (mediaPlayer == null || seeking)
            return 0;
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            // With a zero or unknown duration the bar keeps its last value instead of dividing by
            // zero.
            if(duration > 0){
                // scale the position to the 0..1000 progress range
                long pos = 1000L * position / duration;
                // For example 30,000 ms of 120,000 gives 250; the long product keeps 1000 times
                // the position from overflowing int past about 35 minutes.
                progressBar.setProgress( (int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage times 10 lands on the same 0..1000 scale.
            progressBar.setSecondaryProgress(percent * 10);
        }
        if (timeText != null ) {
            timeText.setText(formatTime(position) + "/" + formatTime(duration));
        }
        return position;
    }

    /**
     * Clears earlier content and reinflates, so calling this again rebinds every view and
     * listener; the anchor is kept for show and hide.
     */
    public void setAnchorView(ViewGroup view){
        anchorView = view;
        LayoutParams frameParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.TOP);
        removeAllViews();
        View v = createView();
        addView(v, frameParams);
    }



    /**
     * Picks pause or start from the player's current state, then syncs the icon.
     */
    final void doPlayPause(){
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }else{
                mediaPlayer.start();
            }
            updatePlayPauseIcon();
        }
    }

    public void updatePlayPauseIcon(){
        // Before setAnchorView has inflated the layout there is no button, so nothing changes.
        if(rootView != null && playPauseButton != null && mediaPlayer !=null){
            if(mediaPlayer.isPlaying()){
                playPauseButton.setImageResource(R.drawable.pause_button);
            }else{
                playPauseButton.setImageResource(R.drawable.play_button);
            }
        }
    }

    final String formatTime(int timeMs) {
        // Integer division drops the milliseconds: 3,725,000 ms gives 3725 s, shown as 1:02:05,
        // while 65,000 ms gives 01:05 with no hour field.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // Without this reset the formatter would append to the previous result.
        timeBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
    /**
     * The new visibility applies when show next adds the view; if it is already showing, this only
     * restarts the hide timer.
     */
    public void setShowControls(boolean show) {
        controlsVisible = show;
        show(5000);
    }
    public void show(int timeout){
        // Adds the view only once; later calls just refresh the icon and timers.
        if (!showing && anchorView != null) {
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            if(controlsVisible) {
                controlsLayout.setVisibility(View.VISIBLE);
            }else{
                controlsLayout.setVisibility(View.INVISIBLE);
            }

            LayoutParams frameParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            anchorView.addView(this, frameParams);
            showing = true;
        }

        updatePlayPauseIcon();

        //Run the handler
        handler.sendEmptyMessage(2);

        // A timeout of 0 schedules no hide and leaves any hide already queued; otherwise the
        // earlier hide is replaced, so the view hides timeout ms after the last call.
        Message msg = handler.obtainMessage(1);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public void hide(){
        if(anchorView != null){
            try{
                // If removal throws, the queued refresh is not cleared, but showing still turns
                // false and the handler stops the loop on its next tick.
                anchorView.removeView(this);
                handler.removeMessages(2);
            }catch(IllegalArgumentException ex){
                ex.printStackTrace();
            }
            showing = false;
        }
    }

    public boolean isShowing(){
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Any touch keeps the controls up for another five seconds and is consumed.
        show(5000);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // With no player every key is consumed, including back and volume.
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first down event of a press acts, so key repeats and the up event do not toggle
        // again.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPlayPause();
                show(5000);
                if (playPauseButton != null) {
                    playPauseButton.requestFocus();
                }
            }
            return true;
        }
        else  if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseIcon();
                show(5000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseIcon();
                show(5000);
            }
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE){
            // Volume keys go on to default handling without restarting the hide timer.
            return super.dispatchKeyEvent(event);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                // Back and menu hide the controls and are consumed, so they go no further.
                hide();
            }
            return true;
        }

        // Any other key restarts the five-second timer before normal dispatch.
        show(5000);
        return super.dispatchKeyEvent(event);
    }

}
