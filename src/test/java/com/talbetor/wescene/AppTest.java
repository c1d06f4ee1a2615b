package com.talbetor.wescene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetor.wescene.start.Host;
import com.talbetor.wescene.util.Md5Util;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

/**
 * Base of the job tests: one replacement server for the whole run, the setting pointed at it, and the steps a
 * user's wait needs (run the main looper until the app's HTTP answers arrive).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ReplacementServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ReplacementServer.start();
        }
        System.setProperty("wescene.server", server.baseUrl());
    }

    /** A phone number no other test has used in this run. */
    protected static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet() + (System.nanoTime() % 1000) * 10000);
    }

    protected static String md5(String text) {
        return Md5Util.md5Hex(text.getBytes());
    }

    /** Registers a user on the server and stores its token and id as a login through the app does; the id. */
    protected static String loggedInUser(String phone, String password) {
        String userId = server.registerUser(phone, md5(password));
        String token = server.logIn(phone, md5(password));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", "Bearer " + token).putString("user_id", userId).commit();
        return userId;
    }

    /** Runs the main looper until the condition holds (10 s at most), failing the test otherwise. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        if (!Host.idleUntil(condition, 10000)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The drawable resource an image view shows, once the looper has run what it posted. */
    protected static int shownImage(View image) {
        idle();
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
