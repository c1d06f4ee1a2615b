package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.talbetor.wescene.R;
import com.talbetor.wescene.api.ApiClients;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.customview.ProgressImage;
import com.talbetor.wescene.ffmpeg.FfmpegJob;
import com.talbetor.wescene.http.CustomHttpServer;
import com.talbetor.wescene.streaming.StreamManager;
import com.talbetor.wescene.util.StorageUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Video recording activity.
 * <p/>
 * Uploaded segment naming convention: video_{userId}_{timestamp}_videoXXX.ts
 *
 */
public class RecordVideoActivity extends Activity {

    /**
     * Holds -1 until a segment count is known, and is reset to -1 at each recording start.
     */
    static long lastSegmentCount = -1L;
    // Lock for segment upload status access
    public static final Object uploadLock = new Object();
    // Sequence number of the next segment to upload; set to 1 when recording starts
    public static int nextSequence = 0;
    // Timestamp when recording started
    private static long recordStartTime = 0L;

    // The switch button is shown only while this is 0
    int mode = 0;
    /**
     * The cancel-time, sound and finished flags are read by the background tasks, handlers and
     * listeners.
     */
    boolean isCancelTimeOver = false;
    /**
     * Passed as the mute flag of each submitFilming call in uploadSegmentWithDesc.
     */
    boolean isSoundMuted = false;
    /**
     * Set back to false by startRecording at the start of each recording.
     */
    boolean isSegmentFinished = false;
    // Whether to upload the cover image with a segment
    boolean coverEnabled = true;
    /**
     * Empty means there is no server-side video yet. finishAndOpenDescription and onBackPressed
     * test it for null or empty, startRecording clears it, and uploadSegment uses it as the prefix
     * of the cover image name.
     */
    String videoId = "";
    // Video playlist file name
    private String playlistName = "video.m3u8";
    // Filename pattern for .ts video segments
    private String segmentNamePattern = "video%03d.ts";
    /**
     * Passed as the end flag of each submitFilming call in uploadSegmentWithDesc.
     */
    private boolean isEnd = false;
    /**
     * A single VideoApi instance serves the token, submit, end and cancel calls.
     */
    private VideoApi videoUploader = new VideoApi();
    // Map of video segment durations, keyed by "sequence" + segment number
    private Map<String, String> segmentDurations = new HashMap();
    // Timer for the task scheduled when recording starts
    private Timer timer = null;
    // Prefix for recorded video files
    private String filePrefix = "video_";
    // Creation time of this activity, used in uploaded file names
    private final long startTimestamp = System.currentTimeMillis();
    private boolean isActive = true;
    // Progress shown while recording
    ProgressImage progressImage;
    // Submit/confirm button
    Button submitButton;
    // Shown only in mode 0
    ImageButton switchButton;
    private ImageButton pauseButton;
    ImageView previewImage;
    // Hidden when recording starts
    ImageView placeholderImage;
    // Shown when recording starts
    TextView timerText;
    // Video preview/recording surface view
    private SurfaceView previewSurface;
    // Cancel button
    ImageButton cancelButton;
    // Control panel, hidden when recording starts
    private RelativeLayout controlPanel;
    // Countdown for the recording duration
    private ProgressCountdownTimer recordingTimer;
    /**
     * Cancelled in onDestroy together with recordingTimer.
     */
    RecordCountdownTimer countdownTimer;
    // SurfaceHolder for camera preview display
    private SurfaceHolder surfaceHolder;
    // Keeps the screen on
    private PowerManager.WakeLock wakeLock;
    /**
     * Stopped both in finishAndOpenDescription and in onDestroy.
     */
    CustomHttpServer httpServer;
    UploadManager uploadManager;
    // Amap location service
    private LocationManagerProxy locationClient;
    /**
     * latitude, longitude and city are sent with each submitFilming call; the coordinates go as
     * String.valueOf text, so 31.2 becomes "31.2".
     */
    double latitude;
    double longitude;
    String city;
    /**
     * Preferences file named last_know_location, opened in onCreate.
     */
    SharedPreferences prefs;
    private String userId;
    /**
     * Read from the access_token intent extra, so it is null when the starting intent lacks it;
     * every VideoApi call sends it.
     */
    private String accessToken;
    // Request object with this activity's listener
    UploadOptions uploadOptions = new UploadOptions((Map) null, (String) null, false, new RecordProgressListener(this), (UpCancellationSignal) null);

    // Upload segment records (segment number -> upload status)
    Map<Integer, UploadSegment> uploadRecords = new HashMap();

    Handler uiHandler = new RecordHandler(this);

    // Listeners and background tasks
    private View.OnClickListener clickListener = new RecordClickListener(this);
    /**
     * monitorTask, streamTask and uploadTask each start on a fresh Thread in every startRecording
     * call, so each new recording starts a new set of threads.
     */
    private Runnable monitorTask = new RecordPollRunnable(this);
    private Runnable streamTask = new RecordWaitRunnable(this);
    private Runnable uploadTask = new UploadLoopRunnable(this);
    /**
     * Bound in onStart and unbound in onStop.
     */
    private ServiceConnection serviceConnection = new RecordServiceConnection(this);
    private AMapLocationListener locationListener = new AmapLocationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; requesting it afterwards
        // makes the framework throw.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_record_video);
        setRequestedOrientation(0);
        this.uploadManager = ApiClients.newUploadManager();
        this.accessToken = getIntent().getStringExtra("access_token");
        this.userId = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", "");
        this.prefs = getSharedPreferences("last_know_location", 32768);
        // With user_id 42, filePrefix becomes video_42_, so remote names look like
        // video_42_{startTimestamp}_video004.ts. An empty id still gives video__.
        if (this.userId != null) {
            this.filePrefix = (this.filePrefix + this.userId + "_");
        }
        // initViews must run before bindClickListeners, because the listeners are attached to the
        // buttons that initViews looks up.
        initViews();
        initLocation();
        bindClickListeners();
    }

    private void initViews() {
        this.progressImage = ((ProgressImage) findViewById(R.id.video_duration_progress));
        this.submitButton = ((Button) findViewById(R.id.record_submit_btn));
        this.switchButton = ((ImageButton) findViewById(R.id.record_switch_btn));
        this.pauseButton = ((ImageButton) findViewById(R.id.pause_record_btn));
        this.previewImage = ((ImageView) findViewById(R.id.cut_video));
        this.placeholderImage = ((ImageView) findViewById(R.id.video_placeholder));
        this.timerText = ((TextView) findViewById(R.id.video_timer));
        this.previewSurface = ((SurfaceView) findViewById(R.id.videoSurface));
        this.cancelButton = ((ImageButton) findViewById(R.id.record_review_cancel_btn));
        this.controlPanel = ((RelativeLayout) findViewById(R.id.right_layout));
        this.surfaceHolder = this.previewSurface.getHolder();
        this.surfaceHolder.setType(3);
        // The shared StreamManager receives the preview holder here, before any recording starts.
        StreamManager.getInstance().setSurfaceHolder(this.surfaceHolder);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(26, "com.talbetor.wescene.wakelock");
        // Not reference-counted, so the acquire in every onStart needs only the single release in
        // onDestroy.
        this.wakeLock.setReferenceCounted(false);
        Intent intent = new Intent(this, CustomHttpServer.class);
        // The service is started here and bound in onStart; unbinding in onStop does not stop a
        // service that was started.
        startService(intent);
        updateSwitchButton();
    }

    private void bindClickListeners() {
        this.submitButton.setOnClickListener(this.clickListener);
        this.switchButton.setOnClickListener(this.clickListener);
        this.pauseButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
    }

    /**
     * Cancels the segment Timer and stops the HTTP server before leaving. With no videoId, the
     * upload-failed toast shows only when the submit button is GONE. With a videoId,
     * VideoDescriptionActivity opens with it as video_id. The activity finishes in either case.
     */
    final void finishAndOpenDescription() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.httpServer != null) {
            this.httpServer.stop();
        }
        if ((this.videoId == null) || (this.videoId.equals(""))) {
            if (this.submitButton.getVisibility() == View.GONE) {
                ToastUtil.showToast(this, "网络不给力，上传失败了~", 300);
            }
        } else {
            Intent intent = new Intent(this, VideoDescriptionActivity.class);
            intent.putExtra("video_id", this.videoId);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Upload the segment before the given sequence number once its duration is known
     */
    final void uploadSegment(int sequence) {
        // Check network availability
        if (!MyApplication.isNetworkAvailable()) {
            // An offline call returns before any status is recorded, so the same sequence can be
            // tried again later.
            ToastUtil.showToast(this, R.string.network_is_not_available);
            return;
        }
        // Sequence n maps to local file n-1 padded to three digits: 5 gives video004.ts, 10 gives
        // video009.ts, and 11 gives video010.ts. The remote name is filePrefix + startTimestamp +
        // _video plus the same digits.
        String sourceFilePath = "";
        String remoteFilePath = "";
        // Skip if already uploading or uploaded
        UploadSegment trackingSegment;
        // A sequence already UPLOADING or SUCCESS is skipped; a missing record or any other status
        // goes on to a new upload.
        synchronized (RecordVideoActivity.uploadLock) {
            trackingSegment = this.uploadRecords.get(sequence);
            if ((trackingSegment != null) &&
                    ((trackingSegment.uploadStatus == UploadStat.SUCCESS) ||
                            (trackingSegment.uploadStatus == UploadStat.UPLOADING))) {
                return;
            }
        }
        // Get source file path based on sequence number
        if (sequence > 10) {
            sourceFilePath = StorageUtil.rootPath + "wescene/video/video0" +
                    (sequence - 1) + ".ts";
            remoteFilePath = filePrefix + startTimestamp + "_video0" + (sequence - 1) + ".ts";
        } else if (sequence == 10) {
            sourceFilePath = StorageUtil.rootPath + "wescene/video/video009.ts";
            remoteFilePath = filePrefix + startTimestamp + "_video009.ts";
        } else {
            sourceFilePath = StorageUtil.rootPath + "wescene/video/video00" + (sequence - 1) + ".ts";
            remoteFilePath = filePrefix + startTimestamp + "_video00" + (sequence - 1) + ".ts";
        }
        File sourceFile = new File(sourceFilePath);
        UploadSegment newSegment = new UploadSegment(this);
        // The sequence field of UploadSegment holds the remote file name, which
        // uploadSegmentWithDesc later sends.
        newSegment.sequence = remoteFilePath;
        double duration = getSequenceDuration(sequence);
        // -1.0 means the playlist has no duration for this sequence yet. Nothing is stored in that
        // case, so a later call for the same sequence retries.
        if (-1.0D != duration) {
            // Start upload
            newSegment.duration = duration;
            // Marked UPLOADING and stored before the request goes out, so a repeat call while it
            // is running is skipped.
            newSegment.uploadStatus = UploadStat.UPLOADING;
            synchronized (RecordVideoActivity.uploadLock) {
                this.uploadRecords.put(sequence, newSegment);
            }
            // Upload with cover if enabled and segment duration > 1s
            if ((1 < sequence) && (coverEnabled) && (duration > 1.0D)) {
                // The cover path is never taken for sequence 1, for segments of 1 second or less,
                // or while coverEnabled is false. The cover name comes from videoId, so abc gives
                // abc_cover.jpg.
                this.videoUploader.pushTsCoverToken(remoteFilePath, this.videoId + "_cover.jpg", this.accessToken,
                        new UploadFileResponseHandler(this, sourceFile, newSegment));
            } else {
                // Upload without cover
                this.videoUploader.pushTsToken(remoteFilePath, this.accessToken,
                        new UploadStartResponseHandler(this, sourceFile, newSegment));
            }
        }
    }

    final void uploadSegmentWithDesc(int sequence, String description) {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_is_not_available);
            return;
        }
        // Needs the record that uploadSegment stored for this sequence. The coverStatus field, not
        // uploadStatus, prevents a second submit for the same segment.
        UploadSegment segment = this.uploadRecords.get(sequence);
        if ((segment == null) || (segment.coverStatus == UploadStat.SUCCESS) ||
                (segment.coverStatus == UploadStat.UPLOADING)) {
            return;
        }
        segment.coverStatus = UploadStat.UPLOADING;
        // Sends the remote file name held in segment.sequence, the numeric sequence and its
        // duration, plus the location, the mute and end flags, and the description.
        this.videoUploader.submitFilming(this, segment.sequence, sequence, segment.duration,
                String.valueOf(this.longitude), String.valueOf(this.latitude), this.city,
                this.videoId, this.isSoundMuted, this.isEnd, this.accessToken, description,
                new VideoUploadResponseHandler(this));
    }

    final void publishVideo() {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_is_not_available);
            return;
        }
        // Ends the server-side video named by videoId; EndServerResponseHandler receives the
        // reply.
        this.videoUploader.endFilming(this, this.videoId, this.accessToken,
                new EndServerResponseHandler(this));
    }

    /**
     * True only when files n-1 and n both exist; for example, 3 checks video002.ts and
     * video003.ts, using the same numbering as uploadSegment.
     */
    final boolean segmentFilesExist(int sequence) {
        String sequence1 = "";
        String sequence2 = "";
        if (sequence > 10) {
            sequence1 = StorageUtil.rootPath + "wescene/video/video0" + (sequence - 1) + ".ts";
            sequence2 = StorageUtil.rootPath + "wescene/video/video0" + sequence + ".ts";
        } else if (sequence == 10) {
            sequence1 = StorageUtil.rootPath + "wescene/video/video009.ts";
            sequence2 = StorageUtil.rootPath + "wescene/video/video010.ts";
        } else {
            sequence1 = StorageUtil.rootPath + "wescene/video/video00" + (sequence - 1) + ".ts";
            sequence2 = StorageUtil.rootPath + "wescene/video/video00" + sequence + ".ts";
        }
        File file1 = new File(sequence1);
        File file2 = new File(sequence2);
        return (file1.exists()) && (file2.exists());
    }

    /**
     * Looks up the key sequence{n}. It returns the parsed value (for example "5.005000" gives
     * 5.005) or -1.0 when the key is absent; text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private double getSequenceDuration(int sequence) {
        double duration = -1.0D;
        String key = "sequence" + sequence;
        String durationStr = this.segmentDurations.get(key);
        if (durationStr != null) {
            duration = Double.parseDouble(this.segmentDurations.get(key));
        }
        return duration;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Acquired on each start; the only release is in onDestroy.
        this.wakeLock.acquire();
        Intent bindIntent = new Intent(this, CustomHttpServer.class);
        bindService(bindIntent, this.serviceConnection, 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the bindService call in onStart.
        unbindService(this.serviceConnection);
    }

    final void startWorkerThread() {
        // Each call starts a new StreamStatusChecker on its own thread.
        StreamStatusChecker checker = new StreamStatusChecker(this);
        new Thread(checker).start();
    }

    /**
     * Update switch button visibility based on current mode
     */
    final void updateSwitchButton() {
        // Show the button only in mode 0
        if (this.mode == 0) {
            this.switchButton.setVisibility(View.VISIBLE);
            this.switchButton.setImageResource(R.drawable.rightsz_toggle_btn);
        } else {
            this.switchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates wescene/ before wescene/video/ because mkdir makes only one level at a time, then
     * runs the ffmpeg command through FfmpegJob.
     */
    final void startFfmpegSegmenting() {
        File scenerDir = new File(StorageUtil.rootPath + "wescene/");
        if (!scenerDir.exists()) {
            scenerDir.mkdir();
        }
        String videoDirPath = StorageUtil.rootPath + "wescene/video/";
        File videoDir = new File(videoDirPath);
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        File playlistFile = new File(videoDir, this.playlistName);
        File segmentFile = new File(videoDir, this.segmentNamePattern);
        ArrayList cmd = new ArrayList();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        // Reads the SDP served on local port 9999, copies the audio and video codecs without
        // re-encoding, and maps every input stream.
        cmd.add("http://127.0.0.1:9999/spydroid.sdp");
        cmd.add("-vcodec");
        cmd.add("copy");
        cmd.add("-acodec");
        cmd.add("copy");
        cmd.add("-map");
        cmd.add("0");
        cmd.add("-f");
        // The segment muxer writes the playlist file named by playlistName and cuts roughly every
        // 5 seconds into files named from video%03d.ts: video000.ts, video001.ts and so on.
        cmd.add("segment");
        cmd.add("-segment_list");
        cmd.add(playlistFile.getPath());
        cmd.add("-segment_time");
        cmd.add(String.valueOf(5));
        cmd.add(segmentFile.getPath());
        Log.d("RecordVideoActivity", "FfmpegJob : " + cmd.toString());
        FfmpegJob.FFMpegCmd(cmd);
    }

    /**
     * Counts the files in wescene/video/ that TsFileFilter accepts. listFiles returns null when
     * the folder is missing or unreadable, and that counts as 0.
     */
    final int countSegmentFiles() {
        int count = 0;
        File videoDir = new File(StorageUtil.rootPath + "wescene/video/");
        File[] tsFiles = videoDir.listFiles(new TsFileFilter(this));
        if (tsFiles == null) {
            count = 0;
        } else {
            count = tsFiles.length;
        }
        return count;
    }

    /**
     * Walks the playlist in order, numbering #EXTINF lines from 1, so the first one fills
     * sequence1, which belongs to video000.ts. A missing playlist leaves the map unchanged.
     */
    final void parsePlaylistDurations() {
        BufferedReader reader = null;
        String playlistPath = StorageUtil.rootPath + "wescene/video/" + this.playlistName;
        File playlistFile = new File(playlistPath);
        if (playlistFile.exists()) {
            try {
                reader = new BufferedReader(new FileReader(playlistFile));
                String line = null;
                int sequenceNum = 1;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#EXTINF:")) {
                        // Takes the text between the first colon and the first comma, so
                        // #EXTINF:5.005000, gives 5.005000. A line without a comma makes substring
                        // throw.
                        String durationStr = line.substring(line.indexOf(":") + 1, line.indexOf(","));
                        String key = "sequence" + sequenceNum;
                        // An existing entry is never overwritten, so re-reading the growing
                        // playlist only adds new sequences.
                        if (this.segmentDurations.get(key) == null) {
                            this.segmentDurations.put(key, durationStr);
                        }
                        sequenceNum++;
                    }
                }
            } catch (IOException ioe) {
                // Read errors are only logged, and whatever was parsed before the error stays in
                // the map.
                ioe.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioe2) {
                        ioe2.printStackTrace();
                    }
                }
            }
        }
    }

    private void initLocation() {
        this.locationClient = LocationManagerProxy.getInstance(this);
        // GPS is off; updates come from the lbs provider and go to locationListener.
        this.locationClient.setGpsEnable(false);
        this.locationClient.requestLocationData("lbs", -1L, 15.0F, this.locationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed and the client destroyed here, and initLocation runs only from
        // onCreate, so no location updates arrive after the first pause.
        this.locationClient.removeUpdates(this.locationListener);
        this.locationClient.destroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        if (this.recordingTimer != null) {
            this.recordingTimer.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        this.httpServer.stop();
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    /**
     * Deletes wescene/video/ with its contents and recreates it empty; mkdir needs wescene/ to
     * exist already.
     */
    private void clearVideoDir() {
        String videoDirPath = StorageUtil.rootPath + "wescene/video/";
        File videoDir = new File(videoDirPath);
        StorageUtil.deleteDir(videoDir);
        videoDir.mkdir();
    }

    final void deleteVideo() {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_is_not_available);
            return;
        }
        // Cancels the server-side video; when offline, only a toast shows.
        this.videoUploader.cancelFilming(this, this.videoId, this.accessToken,
                new FilmCancelResponseHandler(this));
    }

    /**
     * Clears the old segments and playlist first, so counting and parsing start from this
     * recording only. It then resets the static sequence, start time and segment count, along with
     * the per-recording flags and maps. The Timer is replaced because a cancelled Timer cannot
     * schedule again; the new one runs its task after 5 ms, and the three runnables start.
     */
    final void startRecording() {
        clearVideoDir();
        this.videoId = "";
        nextSequence = 1;
        recordStartTime = System.currentTimeMillis();
        lastSegmentCount = -1L;
        this.isSegmentFinished = false;
        this.coverEnabled = true;
        this.uploadRecords.clear();
        this.segmentDurations.clear();
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new RecordTimerTask(this), 5L);
        new Thread(this.streamTask).start();
        new Thread(this.monitorTask).start();
        new Thread(this.uploadTask).start();
        if (this.recordingTimer == null) {
            // Created on the first recording only; later recordings restart the same instance.
            this.recordingTimer = new ProgressCountdownTimer(this, 180000L, 1000L);
        }
        this.recordingTimer.start();
        this.timerText.setVisibility(View.VISIBLE);
        this.placeholderImage.setVisibility(View.GONE);
        this.controlPanel.setVisibility(View.GONE);
        this.progressImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // With the submit button showing and a videoId set, the server-side video is cancelled
        // instead of closing directly. When offline, deleteVideo only shows a toast and the
        // activity stays open.
        if (this.submitButton.getVisibility() == View.VISIBLE) {
            if ((this.videoId != null) && (!this.videoId.equals(""))) {
                deleteVideo();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * uploadSegment and uploadSegmentWithDesc skip UPLOADING and SUCCESS; any other value lets a
     * retry through.
     */
    enum UploadStat {
        INIT, UPLOADING, FAILED, SUCCESS;
    }
}
