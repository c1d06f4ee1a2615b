/*
 * Exercises the settings screen, together with its feedback, share-binding and agreement screens,
 * against the test server. The settings helper publishes a version on the server, builds the
 * activity with a user extra, waits until the private latestVersion field is filled, and checks
 * that the new-version marker shows only when the published version is not 1.0.0. The tests then
 * drive each row, the update dialog and its download, the cache-clearing dialog, the invite sheet,
 * and feedback that is posted or refused.
 */
package com.talbetor.wescene.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.model.Version;
import com.talbetor.wescene.ui.activity.FeedBackActivity;
import com.talbetor.wescene.ui.activity.ModifyPasswordActivity;
import com.talbetor.wescene.ui.activity.NearbySettingActivity;
import com.talbetor.wescene.ui.activity.ProtocolActivity;
import com.talbetor.wescene.ui.activity.SettingActivity;
import com.talbetor.wescene.ui.activity.ShareBindActivity;
import com.talbetor.wescene.util.StorageUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SettingsTest extends AppTest {

    /** Opens the settings screen as the profile menu's setting row does, after the version check answered. */
    private Activity settings(String published) {
        // The download URL points at the server's file route, so a test that expects a download
        // must first store wescene.apk with storeFile.
        server.putVersion("ANDROID", published, "wescene.apk", "fixes", server.baseUrl() + "/file/wescene.apk");
        Intent intent = new Intent().putExtra("user", new User());
        Activity a = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The field stays null until the version answer arrives, so checking the marker before
        // this could read its initial visibility.
        waitFor("the version check", () -> latestVersion(a) != null);
        // The installed app is taken to be 1.0.0: publishing 1.0.0 must hide the marker, while
        // 9.9.9 and 1.1 must show it.
        assertEquals(!published.equals("1.0.0"), a.findViewById(R.id.latest_avatar).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * A rename of the field becomes an AssertionError, so callers fail the test without declaring
     * checked exceptions.
     */
    private static Object latestVersion(Activity a) {
        try {
            java.lang.reflect.Field f = SettingActivity.class.getDeclaredField("latestVersion");
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the positive button of the latest dialog, then runs pending looper work so the
     * click's effects happen before the next check.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void eachRowOpensItsScreenAndBackCloses() {
        Activity a = settings("1.0.0");
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.profile_layout, R.id.location_layout, R.id.share_layout, R.id.feedback_layout};
        Class<?>[] screens = {ModifyPasswordActivity.class, NearbySettingActivity.class, ShareBindActivity.class,
                FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent started = nextStarted(a);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Index 1 is the location row; the flag is reset first so that a returned range of 5
            // with RESULT_OK is seen setting it.
            if (i == 1) { // the nearby range comes back as NearbySettingActivity returns it
                AppState.refreshRequired = false;
                shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("location_range", "5"));
                assertTrue(AppState.refreshRequired);
            }
        }
        // With 1.0.0 published, the update row only toasts that the app is already current.
        a.findViewById(R.id.update_layout).performClick();
        assertEquals("已经是最新版本了", latestToast());
        a.findViewById(R.id.left_text).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedAfterTheDialogAndInstalled() {
        // 10000 zero bytes; the installed file's length must match, showing that the whole body
        // was written.
        server.storeFile("wescene.apk", new byte[10000]);
        Activity a = settings("9.9.9");
        a.findViewById(R.id.update_layout).performClick();
        confirm();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; the wait ends at the
        // first started activity.
        waitFor("the installer", () -> (install[0] = nextStarted(a)) != null);
        // The package-archive MIME type is what makes the intent an install request.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(10000, new File(install[0].getData().getPath()).length());
    }

    @Test
    public void versionsCompareByPartsAndAnUpdateWithoutStorageIsNotWorldWritableOrFailsVisibly() throws Exception {
        server.storeFile("wescene.apk", new byte[10000]);
        // With external storage unmounted the download has to land elsewhere, and that file must
        // not be writable by others.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Compared part by part, 1 equals 1 and then 1 is greater than the 0 of 1.0.0, so 1.1
        // counts as newer despite having fewer parts.
        Activity a = settings("1.1"); // newer than 1.0.0, with fewer digits
        a.findViewById(R.id.update_layout).performClick();
        confirm();
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = nextStarted(a)) != null);
        // Robolectric runs on the host JVM, so the downloaded file's POSIX permissions can be read
        // straight from the intent's data path.
        Set<PosixFilePermission> mode = Files.getPosixFilePermissions(Paths.get(install[0].getData().getPath()));
        assertFalse(mode.toString(), mode.contains(PosixFilePermission.OTHERS_WRITE));

        ((Version) latestVersion(a)).setDownUrl(server.baseUrl() + "/file/missing.apk");
        a.findViewById(R.id.update_layout).performClick();
        confirm();
        waitFor("the failure", () -> "下载失败，请重新下载".equals(latestToast()));
    }

    @Test
    public void clearCacheEmptiesTheFolderAfterConfirming() throws Exception {
        Activity a = settings("1.0.0");
        // A file under the image folder in StorageUtil.rootPath, created so the clear can be
        // observed.
        File cached = new File(StorageUtil.rootPath + "wescene/image/x.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        a.findViewById(R.id.clear_cache_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button cancels, so the file must still be there.
        assertTrue(cached.exists());
        a.findViewById(R.id.clear_cache_layout).performClick();
        confirm();
        // Clearing finishes asynchronously, so the test waits for its toast before checking that
        // the file is gone.
        waitFor("the cleared toast", () -> "缓存已清除".equals(latestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void inviteThroughWechatSendsAndClosesTheSheet() {
        Activity a = settings("1.0.0");
        // The about row opens a share sheet; both share_to_moments and done_share must dismiss it.
        a.findViewById(R.id.about_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_to_moments).performClick();
        assertFalse(sheet.isShowing());
        a.findViewById(R.id.about_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done_share).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackNeedsTextAndIsPostedWithThanks() {
        // Feedback is posted with a logged-in user's session.
        loggedInUser(newPhone(), "secret1");
        FeedBackActivity a = Robolectric.setupActivity(FeedBackActivity.class);
        View submit = a.findViewById(R.id.right_text);
        EditText edit = (EditText) a.findViewById(R.id.et_feedback);
        // Any text, even blanks, enables submit, but blank text is refused with a toast on submit;
        // emptying the field disables it again.
        assertFalse(submit.isEnabled());
        edit.setText("   ");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("请填写反馈内容", latestToast());
        edit.setText("");
        assertFalse(submit.isEnabled());
        // The stored advice is counted first, so the new entry is found at index before even when
        // other tests left entries.
        int before = server.advice().size();
        edit.setText("more videos please");
        submit.performClick();
        waitFor("the thanks", () -> "反馈成功".equals(latestToast()));
        assertTrue(a.isFinishing());
        List<Map<String, Object>> advice = server.advice();
        assertEquals(before + 1, advice.size());
        assertEquals("more videos please", advice.get(before).get("advice"));
    }

    @Test
    public void feedbackRefusedByTheServerKeepsTheText() {
        // A token the server refuses, so the post fails and the screen must stay open with the
        // text still in place.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", "Bearer expired").commit();
        FeedBackActivity a = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) a.findViewById(R.id.et_feedback)).setText("hello");
        a.findViewById(R.id.right_text).performClick();
        waitFor("the failure", () -> "反馈失败，请重新提交".equals(latestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void shareBindingAndAgreementShowTheirContentAndClose() {
        Activity bind = Robolectric.setupActivity(ShareBindActivity.class);
        // The visible texts are joined with | into one string, which also serves as the assertion
        // message when a row is missing.
        String shown = String.join("|", com.talbetor.wescene.start.Host.visibleTexts(bind));
        for (String row : new String[] {"登录微信朋友圈", "登录腾讯微博", "登录QQ空间", "登录新浪微博"}) {
            assertTrue(shown, shown.contains(row));
        }
        bind.findViewById(R.id.left_text).performClick();
        assertTrue(bind.isFinishing());

        Activity protocol = Robolectric.setupActivity(ProtocolActivity.class);
        // The agreement text must begin with its heading; the left text then closes the screen.
        assertTrue(text(protocol, R.id.protocol_text).startsWith("用户协议"));
        protocol.findViewById(R.id.left_text).performClick();
        assertTrue(protocol.isFinishing());
    }
}
