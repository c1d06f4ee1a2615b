/*
 * Tests PlayVideoActivity with playback simulated by Robolectric's ShadowMediaPlayer. open fetches
 * the video's detail JSON from the test server and registers a duration for the stream URL the
 * activity will use. It then builds the activity, fires the fake surface's created callbacks once
 * they exist, and reports a video size, after which playback runs. player reads the activity's
 * private player field so tests can check its state. The tests cover an on-demand video through
 * pause, seek, end and replay, a pause and resume during loading with the wake lock, and live and
 * unknown videos.
 */
package com.talbetor.wescene.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.PlayVideoActivity;
import com.talbetor.wescene.util.DateUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import io.vov.vitamio.MediaPlayer;

/** Playing a video as the detail screen's thumbnail opens it: the "video" extra, played from videos/play. */
public class PlayVideoTest extends AppTest {

    private static Video detail(String id) throws Exception {
        // Reads the whole VideoDetail response as UTF-8 and maps it onto Video with Gson; the try
        // block closes the stream, and any I/O or parse failure propagates to the test.
        try (InputStream in = new URL(server.baseUrl() + "/api/v1/videos/VideoDetail?mVideoId=" + id).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Video.class);
        }
    }

    /** Opens the player on a seeded video whose stream lasts durationMs, and runs it until the surface is made. */
    private ActivityController<PlayVideoActivity> open(String id, int durationMs) throws Exception {
        // The shadow player needs media info for a data source before it can play it, so the info
        // goes in under the exact stream URL before the activity sets it; the preparation delay of
        // 0 lets the next idle finish preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/live/" + id + ".m3u8"),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("video", detail(id));
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        SurfaceView surface = c.get().findViewById(R.id.playback_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The activity adds its surface callbacks only after it has the stream URL, and the fake
        // holder never calls them itself, so the test calls surfaceCreated on each.
        waitFor("the stream url", () -> !holder.getCallbacks().isEmpty());
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        idle(); // prepared
        player(c.get()).videoSizeChanged(640, 360); // what the decoder reports
        idle();
        return c;
    }

    private static MediaPlayer player(PlayVideoActivity activity) throws Exception {
        // Reads the private mediaPlayer field by reflection; the first test shows it is null once
        // the activity is destroyed.
        Field f = PlayVideoActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(activity);
    }

    private static void touch(PlayVideoActivity a, int action) {
        // Sends one event at (10, 200) with a down time of 0; the first test sends a down and then
        // an up so a full tap reaches the activity.
        a.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 200, 0));
    }

    private static int watches(String id) {
        // Rethrows a checked fetch failure as an unchecked AssertionError, so the call can sit
        // inside a condition lambda and a failed fetch fails the test.
        try {
            return detail(id).getCountWatch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void demandVideoPlaysPausesSeeksEndsAndReplays() throws Exception {
        String user = server.registerUser(newPhone(), md5("secret1"));
        String id = server.addVideo(user, "Harbour", "boats", 31.2, 121.5, "Pier 3", true);
        // 40 minutes is 2,400,000 ms, the duration the seek numbers below are worked from.
        ActivityController<PlayVideoActivity> c = open(id, 40 * 60 * 1000);
        PlayVideoActivity a = c.get();
        MediaPlayer mp = player(a);
        assertTrue(mp.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.playback_controls).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.live_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.playback_loading).getVisibility());
        // Starting playback should record exactly one watch on the server.
        waitFor("the watch", () -> watches(id) == 1);
        // the time label: the creation time plus the seconds played (in ms, even for a 40-minute video)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String created = detail(id).getCreateTime();
        assertEquals(DateUtil.addSeconds(created, 2), text(a, R.id.playback_time));

        touch(a, MotionEvent.ACTION_DOWN);
        touch(a, MotionEvent.ACTION_UP);
        // The pause button toggles: the first click stops playback, the second resumes it.
        a.findViewById(R.id.pause).performClick();
        assertFalse(mp.isPlaying());
        a.findViewById(R.id.pause).performClick();
        assertTrue(mp.isPlaying());
        SeekBar bar = a.findViewById(R.id.mediacontroller_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // A user drag to progress 999 lands at 2,397,600 ms, which is 999/1000 of 2,400,000; that
        // shows as 39:57 of 40:00.
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 999, true);
        drag.onStopTrackingTouch(bar);
        idle();
        assertEquals(2397600, mp.getCurrentPosition());
        assertEquals("39:57/40:00", text(a, R.id.time));

        // After the seek 2.4 s remain, so 3 more seconds run the video to its end; the player then
        // stops at position 0, the play button and cover return and the controls hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(mp.isPlaying());
        assertEquals(0, mp.getCurrentPosition());
        assertEquals(View.VISIBLE, a.findViewById(R.id.playback_play_button).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.playback_video_cover).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.playback_controls).getVisibility());

        // Replaying from the play button counts a second watch, checked once loading has ended.
        a.findViewById(R.id.playback_play_button).performClick();
        assertTrue(mp.isPlaying());
        waitFor("the second watch", () -> a.findViewById(R.id.playback_loading).getVisibility() == View.GONE);
        assertEquals(2, watches(id));

        // The retry button finishes the activity here; destroying it then clears the player field.
        a.findViewById(R.id.playback_retry_button).performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertNull(player(a));
    }

    @Test
    public void leavingWhileLoadingAndComingBackHoldsTheScreenOnlyWhileShownAndLoadsAgain() throws Exception {
        String user = server.registerUser(newPhone(), md5("secret1"));
        String id = server.addVideo(user, "Bridge", "cars", 31.2, 121.5, "Bridge", true);
        // as on a device, a player call in a wrong state throws
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(
                ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/live/" + id + ".m3u8"),
                new ShadowMediaPlayer.MediaInfo(60 * 1000, 0));
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("video", detail(id))).setup();
        // The latest wake lock is the one the activity took during setup; it must be released on
        // pause and held again on resume.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) c.get().findViewById(R.id.playback_surface))
                .getFakeSurfaceHolder();
        waitFor("the stream url", () -> !holder.getCallbacks().isEmpty());
        // Pausing right after surfaceCreated, before the player has prepared, is the case under
        // test.
        holder.getCallbacks().forEach(cb -> cb.surfaceCreated(holder)); // loading
        c.pause();
        assertFalse(lock.isHeld());
        c.resume();
        assertTrue(lock.isHeld());
        // After resume the surface is created anew, and loading has to start over and reach
        // playback.
        holder.getCallbacks().forEach(cb -> cb.surfaceCreated(holder)); // the surface made again
        idle();
        player(c.get()).videoSizeChanged(640, 360);
        idle();
        assertTrue(player(c.get()).isPlaying());
        c.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void liveVideoShowsLiveLabelAndUnknownVideoStopsLoading() throws Exception {
        String user = server.registerUser(newPhone(), md5("secret1"));
        // The final false seeds a live video; the live label shows instead of the playback
        // controls, and playback_status shows the creation time plus the seconds played.
        String id = server.addVideo(user, "Square", "now", 31.2, 121.5, "Square", false);
        PlayVideoActivity live = open(id, 60 * 1000).get();
        assertTrue(player(live).isPlaying());
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_view).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.playback_controls).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DateUtil.addSeconds(detail(id).getCreateTime(), 1), text(live, R.id.playback_status));

        // Changing only the id gives a video the server does not know; opening it must end loading
        // with the play button shown and the surface hidden.
        Video gone = detail(id);
        gone.setVideoId("no-such-video");
        PlayVideoActivity a = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("video", gone)).setup().get();
        waitFor("the failed play", () -> a.findViewById(R.id.playback_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.playback_play_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.playback_surface).getVisibility());
    }
}
