/*
 * Plays one video, passed in the launch intent as a serialized Video, in full-screen landscape on
 * a Vitamio MediaPlayer drawn into a SurfaceView. onCreate records a play count and requests the
 * play URL. showPlayer then reveals the surface, and creating that surface sizes the container to
 * the display and prepares the player asynchronously. Playback starts only after onPrepared and a
 * non-zero onVideoSizeChanged have both arrived, in either order, and that start also launches a
 * countdown timer. onPause saves the position, onResume or a new surface seeks back to it, and a
 * wake lock keeps the screen bright between resume and pause.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.customview.MediaControlView;
import com.talbetor.wescene.customview.MediaPlayerControl;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.DateUtil;
import com.talbetor.wescene.util.ToastUtil;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnVideoSizeChangedListener;

import java.io.IOException;

public class PlayVideoActivity extends Activity implements
		SurfaceHolder.Callback, OnBufferingUpdateListener,
		OnCompletionListener, MediaPlayer.OnErrorListener, OnPreparedListener,
		OnVideoSizeChangedListener {

	String videoId;
	String createTime;
	/**
	 * Countdown length in milliseconds. 180000 is three minutes; non-demand videos pass it to
	 * DateUtil.remainingMillis as the fallback, while demand videos replace it with the player's
	 * own duration.
	 */
	int duration = 180000;
	String videoUrl;
	Video video;

	private View videoContainer;
	private FrameLayout surfaceFrame;
	private SurfaceView surfaceView;
	private ImageView coverImage;
	private Button retryButton;
	ProgressBar loadingBar;

	private View liveView;
	ImageView loadingIcon;
	TextView statusText;

	private View controlsView;
	TextView timeText;
	private ImageView playButton;

	private View overlayView;
	private TextView titleText;

	private MediaControlView mediaController;

	private SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	private MediaPlayerControl playerControl;

	private int screenWidth;
	private int screenHeight;
	private float aspectRatio;
	/**
	 * hasVideoSize and prepared form a gate: each is set by its own player callback, whichever
	 * callback comes second calls startPlayback, and resetState clears both.
	 */
	private boolean hasVideoSize = false;
	private boolean prepared = false;

	private int videoWidth;
	private int videoHeight;

	/**
	 * Playback position saved by onPause. A value above zero makes surfaceCreated and onResume
	 * seek back and restart instead of building a new player.
	 */
	private long seekPosition = 0;
	private boolean seekPending = false;

	AnimationDrawable loadingAnimation = null;
	/**
	 * Set to false by onCompletion; while false, showPlayer starts the existing player and timer
	 * itself, because no new prepare cycle will run.
	 */
	boolean active = true;

	private VideoApi dataManager = new VideoApi();
	Handler handler = new PlayVideoMessageHandler(this);
	PlayVideoCountDownTimer playTimer;

	private View.OnClickListener clickListener = new PlayVideoClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any view is set when the Vitamio native libraries are not ready, so no
		// other field gets initialised in that case.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		// FEATURE_NO_TITLE must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);

		// The launching intent must carry a Video under the "video" key; videoId stays null when
		// that Video has no id.
		video = (Video) getIntent().getSerializableExtra("video");
		if (video.getVideoId() != null) {
			videoId = video.getVideoId();
		}

		bindViews();
		setClickListeners();

		// Both network requests start at once; each only shows a toast when MyApplication reports
		// no network.
		countPlay();
		loadPlayUrl();
	}

	private void bindViews() {
		videoContainer = findViewById(R.id.playback_container);

		surfaceFrame = (FrameLayout) findViewById(R.id.playback_surface_outer);
		surfaceView = (SurfaceView) findViewById(R.id.playback_surface);
		coverImage = (ImageView) findViewById(R.id.playback_video_cover);
		loadingBar = (ProgressBar) findViewById(R.id.playback_loading);

		liveView = findViewById(R.id.live_view);
		loadingIcon = (ImageView) findViewById(R.id.playback_live_loading_icon);
		statusText = (TextView) findViewById(R.id.playback_status);

		controlsView = findViewById(R.id.playback_controls);
		timeText = (TextView) findViewById(R.id.playback_time);

		playButton = (ImageView) findViewById(R.id.playback_play_button);
		overlayView = findViewById(R.id.playback_overlay_header);
		titleText = (TextView) findViewById(R.id.playback_video_title);
		retryButton = (Button) findViewById(R.id.playback_retry_button);

		// The cover is loaded only for a non-null, non-empty URL; otherwise the layout's own image
		// stays.
		if (video.getCover() != null && !video.getCover().equals("")) {
		    ImageLoader.getInstance().displayImage(video.getCover(), coverImage);
        }
	}

	private void setClickListeners() {
		playButton.setOnClickListener(clickListener);
		retryButton.setOnClickListener(clickListener);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Coming back to a surface after a pause reuses the player, attaches the holder and
		// continues from the saved position. On first creation the screen is measured and a player
		// is built instead.
		if (mediaPlayer != null && seekPosition > 0) {
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.seekTo(seekPosition);
			loadingBar.setVisibility(View.GONE);
			mediaPlayer.start();
			seekPending = false;
		} else
			sizeToScreen();
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}

	public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds and pauses rather than releasing, so showPlayer can restart the same player. The
		// cover, overlay and play button come back, the controls hide and the timer stops.
		active = false;
		mediaPlayer.seekTo(0);
		mediaPlayer.pause();
		seekPosition = 0;

		playButton.setVisibility(View.VISIBLE);
		overlayView.setVisibility(View.VISIBLE);
		coverImage.setVisibility(View.VISIBLE);
		controlsView.setVisibility(View.GONE);
		liveView.setVisibility(View.GONE);

		if (playTimer != null) {
			playTimer.cancel();
		}

		// Unregistering keeps later surface events from reaching this activity until showPlayer
		// adds the callback again.
		surfaceHolder.removeCallback(this);
		surfaceDestroyed(surfaceHolder);
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
		return false;
	}

	/**
	 * The controller is attached here because initPlayer creates a new one each time it builds or
	 * resets the player.
	 */
	public void onPrepared(MediaPlayer mediaplayer) {
		mediaController.setMediaPlayer(playerControl);
		mediaController.setAnchorView((FrameLayout) findViewById(R.id.playback_surface_outer));
		prepared = true;

		if (hasVideoSize)
			startPlayback();
	}

	public void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j) {
		// A zero width or height is ignored, so it neither sets hasVideoSize nor starts playback.
		// Once both flags are set, each later valid size change calls startPlayback again.
		if (i == 0 || j == 0)
			return;

		hasVideoSize = true;
		videoWidth = i;
		videoHeight = j;
		aspectRatio = mediaplayer.getVideoAspectRatio();

		if (prepared)
			startPlayback();
	}

	private void sizeToScreen() {
		// Stores the display size for resizeVideoView and stretches the container to fill the
		// display before building the player.
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		ViewGroup.LayoutParams localLayoutParams = videoContainer
				.getLayoutParams();
		localLayoutParams.width = localDisplayMetrics.widthPixels;
		localLayoutParams.height = localDisplayMetrics.heightPixels;
		screenWidth = localDisplayMetrics.widthPixels;
		screenHeight = localDisplayMetrics.heightPixels;
		videoContainer.setLayoutParams(localLayoutParams);

		initPlayer();
	}

	private void startLoadingAnimation() {
		// Loads the frame animation into the live icon; the resulting drawable must be an
		// AnimationDrawable for the cast to succeed.
		loadingIcon.setImageResource(R.anim.station_loading);
		loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnimation.start();
	}

	private void initPlayer() {
		// Each call builds a new controller and control adapter; an existing player is reset and
		// reused rather than recreated.
		mediaController = new MediaControlView(this);
		createPlayerControl();

		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer(this);
			} else {
				mediaPlayer.reset();
			}
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.setDisplay(surfaceHolder);
			// Preparation runs asynchronously, and onPrepared and onVideoSizeChanged report back
			// to drive startPlayback. An IOException from setDataSource is only logged, which
			// leaves the loading bar showing.
			mediaPlayer.prepareAsync();
			mediaPlayer.setVideoQuality(-16);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			// Hardware volume keys then adjust the music stream while this activity is in front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}

	private void createPlayerControl() {
		playerControl = new PlayVideoControllerListener(this);
	}

	final void showPlayer() {
		playButton.setVisibility(View.GONE);
		overlayView.setVisibility(View.GONE);
		coverImage.setVisibility(View.GONE);

		// Only a videoStat of exactly "live" shows the live view with its animated icon; any other
		// status, or null, shows the time controls.
		if (video.getVideoStat() != null && video.getVideoStat().equals("live")) {
			controlsView.setVisibility(View.GONE);
			liveView.setVisibility(View.VISIBLE);
			startLoadingAnimation();
		} else {
			controlsView.setVisibility(View.VISIBLE);
			liveView.setVisibility(View.GONE);
		}

		surfaceView.setVisibility(View.VISIBLE);

		// Adding the callback lets surfaceCreated run once the surface exists, and that call
		// builds or resumes the player.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);

		// After completion the player is still prepared, so it is restarted here directly. An
		// existing timer is reused, keeping the duration it was built with.
		if (!active) {
			mediaPlayer.start();

			if (video.getVideoStat() != null
					&& video.getVideoStat().equals("demand")) {
				duration = (int) mediaPlayer.getDuration();
			} else {
				duration = DateUtil.remainingMillis(createTime, duration);
			}

			if (playTimer == null) {
				playTimer = new PlayVideoCountDownTimer(
						PlayVideoActivity.this, duration, 1000);
			}
			playTimer.start();
		}
	}

	private void startPlayback() {
		// The aspect ratio is read again and the views are resized before start, so the first
		// frame appears in the final layout.
		aspectRatio = mediaPlayer.getVideoAspectRatio();
		resizeVideoView();
		loadingBar.setVisibility(View.GONE);
		mediaPlayer.start();

		createTime = video.getCreateTime();
		// For "demand" the countdown equals the media length; any other status derives it through
		// DateUtil.remainingMillis from the creation time and the current duration value.
		if (video.getVideoStat() != null
				&& video.getVideoStat().equals("demand")) {
			duration = (int) mediaPlayer.getDuration();
		} else {
			duration = DateUtil.remainingMillis(createTime, duration);
		}

		// 开启系统倒计时
		if (playTimer == null) {
			playTimer = new PlayVideoCountDownTimer(
					PlayVideoActivity.this, duration, 1000);
		}
		playTimer.start();
	}

	private void resizeVideoView() {
		ViewGroup.LayoutParams localLayoutParams = surfaceView
				.getLayoutParams();
		// Fits the video inside the screen while keeping its aspect ratio. On a 1920x1080 screen
		// (ratio 1.78), a 4:3 video (1.33) takes the first branch and gets 1440x1080 with bars at
		// the sides; a 2.35 video takes the second branch and gets 1920x817.
		if ((float) screenWidth / screenHeight > aspectRatio) {
			localLayoutParams.height = screenHeight;
			localLayoutParams.width = (int) (aspectRatio * screenHeight);
		} else {
			localLayoutParams.width = screenWidth;
			localLayoutParams.height = (int) (screenWidth / aspectRatio);
		}
		surfaceView.setLayoutParams(localLayoutParams);
		surfaceView.requestLayout();
		SurfaceHolder localSurfaceHolder = surfaceView.getHolder();
		// The surface buffer uses the decoded video size, while the view size set above scales it
		// on screen.
		localSurfaceHolder.setFixedSize(videoWidth, videoHeight);

		// These casts require the surface frame's parent to be a RelativeLayout and the
		// container's parent to be a LinearLayout. The frame takes the fitted width and the
		// container the fitted height.
		RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) surfaceFrame
				.getLayoutParams();
		localLayoutParams2.width = localLayoutParams.width;
		surfaceFrame.setLayoutParams(localLayoutParams2);

		LinearLayout.LayoutParams localLayoutParams3 = (LinearLayout.LayoutParams) videoContainer
				.getLayoutParams();
		localLayoutParams3.height = localLayoutParams.height;
		videoContainer.setLayoutParams(localLayoutParams3);
	}

	final void loadPlayUrl() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.app_network_unavailable);
			return;
		} else {
			dataManager.recordPlay(videoId, new PlayVideoUrlHandler(this));
		}
	}

	final void countPlay() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.app_network_unavailable);
			return;
		} else {
			dataManager.recordPlayCount(videoId,
					new PlayVideoResultHandler(this));
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		seekPosition = 0;
		// Drops the callback held by the SessionManager singleton before the player is released.
		SessionManager.getInstance().callback = null;
		releasePlayer();
		resetState();

		if (loadingAnimation != null)
			loadingAnimation.stop();

		if (playTimer != null) {
			playTimer.cancel();
		}

		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	protected void onResume() {
		super.onResume();

		// Resumes at the saved position only when a player exists and no seek is pending. The live
		// icon animation restarts because onPause stopped it.
		if (mediaPlayer != null && seekPosition > 0 && !seekPending) {
			mediaPlayer.seekTo(seekPosition);
			loadingBar.setVisibility(View.GONE);
			mediaPlayer.start();

			if (video != null && video.getVideoStat() != null
					&& video.getVideoStat().equals("live")) {
				startLoadingAnimation();
			}
		}

		// The wake lock is created once, and onPause releases it.
		if (wakeLock == null) {
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE,
					"PlayVideoActivity");
		}
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen fully lit, and ON_AFTER_RELEASE keeps it lit
		// briefly after onPause releases the lock.
		wakeLock.acquire();
	}

	protected void onPause() {
		super.onPause();

		// A playing video keeps its position for onResume. A paused or finished one clears its
		// size and prepared flags instead, so the next start waits for both callbacks again.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			seekPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		} else {
			resetState();
		}

		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}

		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	private void releasePlayer() {
		// Releases the player and nulls the field, so later lifecycle checks see no player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void resetState() {
		videoWidth = 0;
		videoHeight = 0;
		prepared = false;
		hasVideoSize = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Only a touch lift acts: a visible controller is hidden, otherwise it is shown. The flag
		// is true while the play button is hidden and for non-demand videos, and false only for a
		// "demand" video whose play button is showing.
		case MotionEvent.ACTION_UP:
			if (mediaController != null && mediaController.isShowing()) {
				mediaController.hide();
			} else if (mediaController != null) {
				if (playButton.getVisibility() == View.GONE) {
					mediaController.setShowControls(true);
				} else if (video.getVideoStat() != null
						&& video.getVideoStat().equals("demand")) {
					mediaController.setShowControls(false);
				} else {
					mediaController.setShowControls(true);
				}
			}
			break;

		}
		return super.onTouchEvent(event);
	}

}
