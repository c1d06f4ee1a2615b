/*
 * Drives the profile screens against the test server from AppTest, with a freshly logged-in phone
 * user in each test, and checks both what the screens show and what the server then stores. call
 * and me read server state directly with the stored token, so the assertions can compare the UI
 * with the backend. result plays out a screen that was started for a result and hands its result
 * code and data back to the caller; this is how name, gender and crop edits come back. Media
 * answers the album's content query with a JPEG that the test writes itself. The password test
 * points the wescene.server property at a dead address and restores it in finally.
 */
package com.talbetor.wescene.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.Gson;
import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.start.Host;
import com.talbetor.wescene.ui.activity.*;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /** Calls the server as a client would, with the stored token; the body of the answer. */
    static String call(String method, String path, String json) throws Exception {
        // path is relative to the api/v1 prefix, e.g. "users/ShowBase".
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        // The header carries the access_token saved at login as it is, with no scheme prefix.
        // Before any login it falls back to the empty string.
        c.setRequestProperty("Authorization", android.preference.PreferenceManager
                .getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .getString("access_token", ""));
        // A null json sends no body, which is what the GET callers pass.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Status 400 and above is read from the error stream, so an error body comes back as text
        // instead of getInputStream throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the screen the activity started for a result, lets it finish, and hands its result back. */
    static <T extends Activity> T result(Activity from, Class<T> type, java.util.function.Consumer<T> steps) {
        // The activity must already have started a screen. Its intent is checked and then reused,
        // so the new screen gets the same extras.
        Intent request = nextStarted(from);
        assertEquals(type.getName(), request.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, request).setup().get();
        steps.accept(screen);
        // steps must make the screen finish itself, or this wait never succeeds.
        waitFor(type.getSimpleName() + " to finish", screen::isFinishing);
        // Delivering the result runs from's onActivityResult, so the caller's views show the edit
        // afterwards.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /**
     * Five ASCII letters followed by seven CJK characters. With ASCII weighing half, that is 2.5 +
     * 7 = 9.5 units, shown as 10/10, the editor's limit.
     */
    private static final String NAME = "Alice一二三四五六七";

    /**
     * Reads the signed-in user back from the server, so the checks see what was stored, not what a
     * screen displays.
     */
    static User me() throws Exception {
        return new Gson().fromJson(call("GET", "users/ShowBase", null), User.class);
    }

    @Test
    public void profileShowsTheUserOpensEachRowAndRefreshesAfterEdits() throws Exception {
        loggedInUser(newPhone(), "secret1");
        // Sets a known name and sex on the server before the profile loads.
        call("POST", "users/UpdateBase", "{\"mName\":\"Alice\",\"mSex\":\"boy\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.settings_tab).performClick();
        // The name view appears only after the tab has loaded the profile, so the wait checks both
        // that it exists and its text.
        waitFor("the profile", () -> main.findViewById(R.id.name) != null && text(main, R.id.name).equals("Alice"));

        // rows and screens pair by index, so both arrays must keep the same length and order.
        int[] rows = {R.id.row_publish, R.id.row_message, R.id.row_participate, R.id.row_collect, R.id.row_setting,
                R.id.row_search};
        Class<?>[] screens = {PublishActivity.class, MessageActivity.class, JoinActivity.class,
                CollectionActivity.class, SettingActivity.class, SearchActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each click is judged only by the intent it started; those screens are never run.
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }

        main.findViewById(R.id.row_my_info).performClick();
        Activity info = Host.openNext(main);
        assertEquals("Alice", text(info, R.id.name_text));
        assertEquals(info.getString(R.string.boy), text(info, R.id.sex_text));

        info.findViewById(R.id.name_layout).performClick();
        result(info, ModifyInfoActivity.class, modify -> {
            // "Alice" counts as 3: five half-weight letters make 2.5, rounded up.
            assertEquals("3/10", text(modify, R.id.word_count_text));
            EditText name = (EditText) modify.findViewById(R.id.name_edit);
            // Ten more characters would reach 12.5 units, so the field keeps only the first seven
            // of them.
            name.getText().insert(name.getSelectionStart(), "一二三四五六七八九十"); // typed at the caret
            assertEquals(NAME, text(modify, R.id.name_edit)); // cut at 10, ASCII weighing half
            assertEquals("10/10", text(modify, R.id.word_count_text));
            modify.findViewById(R.id.right_text).performClick();
        });
        // The new name arrives through the returned result, with no reload of the info screen.
        assertEquals(NAME, text(info, R.id.name_text));

        info.findViewById(R.id.sex_layout).performClick();
        result(info, SelectGenderActivity.class, gender -> {
            gender.findViewById(R.id.female_layout).performClick();
            gender.findViewById(R.id.right_text).performClick();
        });
        assertEquals(info.getString(R.string.girl), text(info, R.id.sex_text));
        // Both edits reached the server, not only the screen.
        assertEquals(NAME, me().getName());
        assertEquals("girl", me().getSex());

        // A pause and resume of the main screen is enough to make the profile show the server's
        // current name.
        controller.pause().resume();
        waitFor("the profile to reload", () -> text(main, R.id.name).equals(NAME));

        // Twelve characters, over the editor's 10 units, stored straight through the server.
        String longName = "一二三四五六七八九十十一"; // the profile form sets names with no limit
        call("POST", "users/UpdateBase", "{\"mName\":\"" + longName + "\"}");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.settings_tab).performClick();
        waitFor("the long name", () -> again.findViewById(R.id.name) != null && text(again, R.id.name).equals(longName));
        again.findViewById(R.id.row_my_info).performClick();
        Activity longInfo = Host.openNext(again);
        longInfo.findViewById(R.id.name_layout).performClick();
        // The editor is built from the intent the info screen started. It must show the stored
        // long name whole, not cut to 10.
        ModifyInfoActivity editor = Robolectric.buildActivity(ModifyInfoActivity.class, nextStarted(longInfo)).setup().get();
        assertEquals(longName, text(editor, R.id.name_edit));
    }

    /** The picture library as the album's answer reads it: one row whose file path is {@link #path}. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. The test sets it before each
         * album result is delivered.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and the selection. addRow gets exactly one value, so the query must ask
         * for exactly one column.
         */
        @Override public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theAvatarFromCameraOrAlbumIsCroppedUploadedAndStored() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, "media");
        loggedInUser(newPhone(), "secret1");
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent().putExtra("user", me())).setup().get();
        for (int button : new int[] {R.id.take_photo_button, R.id.pick_photo_button}) {
            // Clearing the toasts lets the wait below see only this round's upload message.
            ShadowToast.reset();
            info.findViewById(R.id.avatar_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            Intent pick = nextStarted(info);
            // Only the camera intent carries an output URI, so a null photo means the album button
            // ran.
            Uri photo = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera's picture goes where the intent asked for it; the album's picture goes to
            // the cache dir, and Media reports that path.
            Media.path = photo != null ? photo.getPath() : info.getCacheDir() + "/album.jpg";
            try (FileOutputStream out = new FileOutputStream(Media.path)) {
                // A blank 64×64 JPEG is enough for the crop and upload to work on.
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The camera answers with no data because the photo is already at its output URI. The
            // album answers with a content URI that Media resolves to the file.
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, photo != null ? null
                    : new Intent().setData(Uri.parse("content://media/external/images/media/1")));
            result(info, CropImageActivity.class, crop -> crop.findViewById(R.id.right_text).performClick());
            waitFor("the avatar stored", () -> "修改头像上传成功".equals(latestToast()));
            // Drops everything up to "/file/" from the avatar URL, leaving the stored key, which
            // must look like user_<word>_<digits>_avatar.jpg.
            String key = me().getAvatar().replaceAll(".*/file/", "");
            assertTrue(key, key.matches("user_\\w+_\\d+_avatar\\.jpg"));
            // The server must also hold the uploaded file under that key.
            assertNotNull(server.file(key));
        }
    }

    @Test
    public void aCancelledCameraCropsNothingAndTheCameraOutlivesARecreatedScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loggedInUser(newPhone(), "secret1");
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent().putExtra("user", me())).setup();
        // Round one cancels the camera; round two completes after the screen is recreated. Both
        // rounds use the same controller.
        for (boolean cancel : new boolean[] {true, false}) {
            info.get().findViewById(R.id.avatar_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_button).performClick();
            Intent camera = nextStarted(info.get());
            if (cancel) {
                shadowOf(info.get()).receiveResult(camera, Activity.RESULT_CANCELED, new Intent());
                // nextStarted gives null here, so the cancelled camera started no crop screen.
                assertNull(nextStarted(info.get()));
            } else {
                info.recreate(); // e.g. turned while the camera app is in front
                // After recreate, info.get() is the new instance; the camera's output path must
                // survive into it.
                shadowOf(info.get()).receiveResult(camera, Activity.RESULT_OK, null);
                Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // The crop screen receives the camera's output path as imagePath.
                assertEquals(photo.getPath(), nextStarted(info.get()).getStringExtra("imagePath"));
            }
        }
    }

    @Test
    public void thePasswordChangeChecksTheFieldsAndTheOldPassword() throws Exception {
        String phone = newPhone();
        loggedInUser(phone, "secret1");
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // With every field empty, the first complaint is about the old password.
        screen.findViewById(R.id.right_text).performClick();
        assertEquals("请填写原来密码", latestToast());
        // Port 1 on loopback gets no answer, so the change request fails without a response body.
        System.setProperty("wescene.server", "http://127.0.0.1:1"); // no server answers: a failure with no body
        try {
            ((EditText) screen.findViewById(R.id.old_password_edit)).setText("secret1");
            ((EditText) screen.findViewById(R.id.new_password_edit)).setText("new-one");
            ((EditText) screen.findViewById(R.id.confirm_password_edit)).setText("new-one");
            screen.findViewById(R.id.right_text).performClick();
            // This failure is judged only by a log line under the screen's tag, not by a toast.
            waitFor("the failure", () -> !ShadowLog.getLogsForTag("ModifyPasswordActivity").isEmpty());
        } finally {
            // Restored in finally, so a timed-out wait doesn't leave later steps pointed at the
            // dead address.
            System.setProperty("wescene.server", server.baseUrl());
        }
        // The wrong old password must be tried first, because the correct one finishes the screen.
        String[][] tries = {{"wrong", "new-one", "new-one"}, {"secret1", "new-one", "new-one"}};
        for (String[] t : tries) {
            ((EditText) screen.findViewById(R.id.old_password_edit)).setText(t[0]);
            ((EditText) screen.findViewById(R.id.new_password_edit)).setText(t[1]);
            ((EditText) screen.findViewById(R.id.confirm_password_edit)).setText(t[2]);
            screen.findViewById(R.id.right_text).performClick();
            // String.valueOf turns a missing toast into "null", so startsWith doesn't throw while
            // the wait polls.
            waitFor("the answer", () -> String.valueOf(latestToast()).startsWith(t[0].equals("wrong") ? "原密码不正确" : "密码修改成功"));
        }
        assertTrue(screen.isFinishing());
        // A login with the md5 of the new password succeeds, so the change was stored on the
        // server.
        assertNotNull(server.logIn(phone, md5("new-one")));
    }
}
