/*
 * Records video end to end against the test server, the way the hot list opens the recorder:
 * camera and microphone input go to segments that are uploaded and registered under a video id.
 * setUp logs in, binds the activity's CustomHttpServer service to a Robolectric-built instance and
 * starts the camera and microphone feeders; tearDown undoes all of it and restores the server
 * address. recordFirstSegment is shared by two tests and returns only once the server lists this
 * user's video. latestOwn and get read the server over plain HTTP, sound pulls a segment's audio
 * through ffmpeg, and recordingGone checks thread stacks and child processes to prove that
 * recording has shut down.
 */
package com.talbetor.wescene.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.http.CustomHttpServer;
import com.talbetor.wescene.start.CameraFeeder;
import com.talbetor.wescene.start.Host;
import com.talbetor.wescene.start.MicrophoneFeeder;
import com.talbetor.wescene.ui.activity.MainActivity;
import com.talbetor.wescene.ui.activity.RecordVideoActivity;
import com.talbetor.wescene.ui.activity.VideoDescriptionActivity;
import com.talbetor.wescene.util.StorageUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Recording from the hot list's token: camera and microphone to ffmpeg's 5 s segments, uploaded and registered,
 * then described.
 */
public class RecordVideoTest extends AppTest {

    private ServiceController<CustomHttpServer> service;
    private CameraFeeder camera;
    private MicrophoneFeeder microphone;
    private String userId;

    @Before
    public void setUp() {
        userId = loggedInUser(newPhone(), "secret1");
        service = Robolectric.buildService(CustomHttpServer.class).create();
        // Robolectric doesn't connect a bindService call to a running service by itself, so the
        // app's binds to CustomHttpServer are given this instance's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CustomHttpServer.class), service.get().onBind(null));
        // Started before any recording screen and stopped in tearDown. The sound checks expect the
        // microphone to carry a 1 kHz tone.
        camera = CameraFeeder.start();
        microphone = MicrophoneFeeder.start();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the dead address set in recordFinishAndDescribe, even when that test fails
        // midway.
        System.setProperty("wescene.server", server.baseUrl());
        service.destroy();
        camera.stop();
        microphone.stop();
    }

    private static void await(String what, long ms, BooleanSupplier condition) {
        // idleUntil gets the condition and a limit in ms. A false return becomes a failure naming
        // what was awaited.
        if (!Host.idleUntil(condition, ms)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * path is taken from the server root, e.g. "/live/<id>.m3u8". Checked exceptions become
     * AssertionError so this can run inside BooleanSupplier lambdas.
     */
    private static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** This user's video in videos/latest, or null. */
    private JSONObject latestOwn() {
        try {
            // Only page 1 of the latest list is searched.
            JSONArray list = new JSONObject(get("/api/v1/videos/latest?mPage=1")).getJSONArray("mLatestList");
            for (int i = 0; i < list.length(); i++) {
                if (userId.equals(list.getJSONObject(i).getString("mAuthorId"))) {
                    return list.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens recording as the hot list does, and runs it until the first segment has made the video. */
    private ActivityController<RecordVideoActivity> recordFirstSegment() {
        // The stored token travels as an intent extra, the way the hot list passes it.
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("access_token", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class)
                .putExtra("access_token", token);
        // The coordinates and address extras of this fix are what the video is later expected to
        // store: latitude 23.12 and the address 广东省广州市天河区, made from province, city and district.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.32);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "广东省");
        address.putString("city", "广州市");
        address.putString("district", "天河区");
        fix.setExtras(address);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        ActivityController<RecordVideoActivity> c = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup();
        RecordVideoActivity a = c.get();
        // The duration progress becomes visible only after the stream is set up and the countdown
        // has run.
        await("the stream, then the 3-2-1 countdown", 20000,
                () -> a.findViewById(R.id.video_duration_progress).getVisibility() == View.VISIBLE);
        // Both must hold: the server lists a video by this user, and the activity has kept its id.
        await("the first segment registered", 25000, () -> latestOwn() != null && !videoId(a).isEmpty());
        // "00:" followed by 0–9 or 10–14 matches 00:00 to 00:14 out of 03:00, so the cancel button
        // is checked while still inside the first 15 seconds.
        assertTrue(text(a, R.id.video_timer).matches("00:(0\\d|1[0-4])/03:00"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_submit_btn).getVisibility()); // cancel, first 15 s
        return c;
    }

    private static String videoId(RecordVideoActivity a) {
        try {
            // Reads the private field by its name, so renaming the field breaks this.
            Field f = RecordVideoActivity.class.getDeclaredField("videoId");
            f.setAccessible(true);
            return (String) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The mono 16-bit samples at 44.1 kHz of the sound of the segment stored at url (none without sound). */
    private static short[] sound(String url) throws Exception {
        // ffmpeg is given a file, so the segment is downloaded to a temp file first; the finally
        // block deletes it.
        File ts = File.createTempFile("segment", ".ts");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, ts.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Maps only the audio streams (0:a) to raw signed 16-bit little-endian mono samples at
            // 44100 Hz on stdout. A segment without audio writes nothing and gives an empty array.
            // stderr is discarded.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", ts.getPath(), "-map", "0:a",
                    "-f", "s16le", "-ac", "1", "-ar", "44100", "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // stdout is read to its end before waitFor, so ffmpeg can't stall on a full pipe.
            byte[] pcm = ffmpeg.getInputStream().readAllBytes();
            ffmpeg.waitFor();
            short[] samples = new short[pcm.length / 2];
            for (int i = 0; i < samples.length; i++) {
                // Low byte masked to 0–255, high byte keeping its sign. For example, bytes 0x34,
                // 0x12 give 4660 and bytes 0x00, 0xFF give -256. An odd trailing byte is dropped.
                samples[i] = (short) ((pcm[2 * i] & 0xff) | pcm[2 * i + 1] << 8);
            }
            return samples;
        } finally {
            ts.delete();
        }
    }

    /** No watcher thread, stream or ffmpeg process of the recording is left. */
    private static boolean recordingGone() {
        // Any frame from the listed packages or classes, in any thread, means part of the
        // recording still runs.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().matches("com\\.talbetor\\.wescene\\.(ui\\.activity\\.(Record|Upload)"
                        + "(Poll|Wait|Timer|Loop).*|streaming\\..*|ffmpeg\\..*|http\\.CustomHttpServer.*)")) {
                    return false;
                }
            }
        }
        // Also requires that this JVM has no live child process left, such as ffmpeg.
        return ProcessHandle.current().descendants().noneMatch(ProcessHandle::isAlive);
    }

    @Test
    public void recordFinishAndDescribe() throws Exception {
        ActivityController<RecordVideoActivity> c = recordFirstSegment();
        RecordVideoActivity record = c.get();
        JSONObject made = latestOwn();
        String videoId = made.getString("mVideoId");
        assertEquals(videoId, videoId(record));
        // The stored latitude is the location fix's latitude.
        assertEquals(23.12, made.getDouble("mLatitude"), 1e-9); // at the fix
        assertEquals("广东省广州市天河区", made.getString("mCreateAddress"));

        // the server can't be reached while the second segment's token is asked for; once it can, the upload
        // asks again
        System.setProperty("wescene.server", "http://127.0.0.1:1");
        // The file video002.ts appearing under StorageUtil.rootPath is taken as the sign that
        // recording went on while the server was unreachable.
        await("the second segment cut", 30000, () -> new File(StorageUtil.rootPath + "wescene/video/video002.ts").exists());
        // Lets the app run for 3 more seconds against the dead address. The 5 s limit only bounds
        // this fixed wait.
        long back = System.currentTimeMillis() + 3000;
        await("the tries that fail", 5000, () -> System.currentTimeMillis() > back);
        System.setProperty("wescene.server", server.baseUrl());
        // Each #EXTINF entry adds one part to the split, so more than 2 parts means at least two
        // segments are listed.
        await("the second segment", 30000, () -> get("/live/" + videoId + ".m3u8").split("#EXTINF:").length > 2);

        // the sound button mutes: the next segment to be cut (numbered by the files cut so far) is silent; finish
        // once that one is cut
        record.findViewById(R.id.record_switch_btn).performClick();
        // Counts the .ts files on storage at the moment of muting; this count names the segment
        // that must be silent.
        int silent = new File(StorageUtil.rootPath + "wescene/video/").list((dir, name) -> name.endsWith(".ts")).length;
        // Waits until the playlist lists at least silent entries before finishing.
        await("the silent segment", 30000, () -> get("/live/" + videoId + ".m3u8").split("#EXTINF:").length > silent);
        record.findViewById(R.id.record_review_cancel_btn).performClick(); // finish
        Intent next = nextStarted(record);
        assertEquals(VideoDescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videoId, next.getStringExtra("video_id"));
        assertTrue(record.isFinishing());
        // The screen is torn down while the last upload is still pending, which the wait below
        // must outlast.
        c.pause().stop().destroy();

        // the watchers see the segments stop: the last one is uploaded and registered, and FilmEnd ends the video
        await("FilmEnd and the last segment", 40000, () -> {
            String list = get("/live/" + videoId + ".m3u8");
            // For silent = 3, the finished list must have four entries (five parts), and the last
            // one is the muted segment.
            return list.contains("#EXT-X-ENDLIST") && list.split("#EXTINF:").length == silent + 2;
        });
        String[] segments = get("/live/" + videoId + ".m3u8").split("#EXTINF:");
        // The first entry's duration is the text before its comma.
        double first = Double.parseDouble(segments[1].split(",")[0]); // cut at a key frame from 5 s on
        assertTrue(segments[1], first >= 5 && first < 7 && segments[1].contains("_video000.ts"));
        await("the recording's threads and processes end", 15000, RecordVideoTest::recordingGone);
        // the microphone's 1 kHz tone crosses zero 2000 times a second; once muted, the sound is all silence
        short[] tone = sound(segments[1].split("\n")[1]);
        // The line after #EXTINF is the segment's URL. segments[silent + 1] is entry number silent
        // + 1, the muted one.
        short[] muted = sound(segments[silent + 1].split("\n")[1]);
        int crossings = 0;
        for (int i = 1; i < tone.length; i++) {
            // Counts sign changes between neighbouring samples.
            crossings += (tone[i - 1] < 0) != (tone[i] < 0) ? 1 : 0;
        }
        // Scales the crossings to a per-second rate. For example, 5 s is 220500 samples, and 10000
        // crossings give 2000 a second. The tone must also last more than 4 s.
        assertTrue(tone.length > 4 * 44100 && Math.abs(crossings * 44100.0 / tone.length - 2000) < 100);
        int peak = 0;
        for (short sample : muted) {
            peak = Math.max(peak, Math.abs(sample));
        }
        // The muted segment needs more than 0.1 s of samples, all below 100 in size.
        assertTrue(muted.length + " samples, peak " + peak, muted.length > 4410 && peak < 100);

        Activity describe = Robolectric.buildActivity(VideoDescriptionActivity.class, next).setup().get();
        View submit = describe.findViewById(R.id.right_text);
        // Submit stays disabled while the title is empty.
        assertFalse(submit.isEnabled());
        EditText title = describe.findViewById(R.id.video_title);
        title.setText("   ");
        // Blank spaces enable the button, but submitting them is still refused with a toast.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("标题不能为空", latestToast());
        title.setText("Harbour at dusk");
        ((EditText) describe.findViewById(R.id.video_description)).setText("Boats coming in.");
        assertEquals("124", text(describe, R.id.word_count_text));
        submit.performClick();
        waitFor("Describe", () -> "增加视频描述上传成功".equals(latestToast()));
        Intent toMain = nextStarted(describe);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        main.findViewById(R.id.discover_tab).performClick(); // the latest list, newest on top
        // The discover tab lists the newest video first, so the first title found must be this
        // one.
        waitFor("the latest list", () -> main.findViewById(R.id.video_title) != null
                && "Harbour at dusk".equals(text(main, R.id.video_title)));
        JSONObject video = latestOwn();
        assertEquals("Harbour at dusk", video.getString("mTitle"));
        assertEquals("Boats coming in.", video.getString("mDesc"));
        // The video's state is "demand" once it has been ended and described.
        assertEquals("demand", video.getString("mVideoStat"));
    }

    @Test
    public void wakeLockEndsWithTheScreenAfterItCameBack() throws Exception {
        // Built with no intent, so no token extra is passed.
        ActivityController<RecordVideoActivity> c = Robolectric.buildActivity(RecordVideoActivity.class).setup();
        c.pause().stop().start().resume(); // away and back
        c.pause().stop().destroy();
        // After a stop-and-start cycle and then destroy, the latest wake lock must not be held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Thread.sleep(3000); // the stream checks of both binds end against the stopped server
    }

    @Test
    public void cancelWithinFifteenSecondsDeletesTheVideo() {
        ActivityController<RecordVideoActivity> c = recordFirstSegment();
        RecordVideoActivity record = c.get();

        // Inside the first 15 s this button cancels the recording.
        record.findViewById(R.id.record_submit_btn).performClick();
        waitFor("FilmCancel", () -> "已取消拍摄".equals(latestToast()));
        assertTrue(record.isFinishing());
        assertEquals(null, nextStarted(record));
        // Cancelling removed the video from the server's latest list.
        assertEquals(null, latestOwn());
        c.pause().stop().destroy();
        // Waits up to 40 s for the recording's threads and child processes to end.
        await("the recording's threads and processes end", 40000, RecordVideoTest::recordingGone);
    }
}
