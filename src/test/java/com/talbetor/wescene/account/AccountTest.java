/*
 * Drives the account screens against the shared replacement server: logging in, logging in and out
 * from the account tab, registering with a texted code, completing the profile with a photo
 * upload, and resetting a lost password. Each test takes a fresh phone from newPhone, so accounts
 * never clash between tests. The helpers click and then idle, read the fragment in the main
 * container and advance the looper clock; waitFor is used wherever an answer has to cross the
 * app's HTTP threads.
 */
package com.talbetor.wescene.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.start.Host;
import com.talbetor.wescene.ui.activity.CheckCodeActivity;
import com.talbetor.wescene.ui.activity.CompleteInfoActivity;
import com.talbetor.wescene.ui.activity.FindPasswordActivity;
import com.talbetor.wescene.ui.activity.LoginActivity;
import com.talbetor.wescene.ui.activity.MainActivity;
import com.talbetor.wescene.ui.activity.ProtocolActivity;
import com.talbetor.wescene.ui.activity.RegisterActivity;
import com.talbetor.wescene.ui.nearby.LoginFragment;
import com.talbetor.wescene.ui.nearby.ProfileFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends AppTest {

    /**
     * These are the same default preferences that AppTest.loggedInUser writes into, read here to
     * see what a login stored.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * No idle follows, so an assertion right after this sees only what the screen does at once on
     * the text change, such as enabling a button.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener even on a disabled view. The idle then runs what the click
     * posted, such as a toast or a fragment switch, before the test looks.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Idles first so that a pending fragment transaction is committed before the container is
     * looked up.
     */
    static Fragment shown(MainActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Moves the looper clock on by s seconds and runs every delayed post due in that span; sixty
     * seconds outlast the 59-second resend countdown.
     */
    static void seconds(int s) {
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    @Test
    public void logInChecksTheFieldsAndStoresTheBearerTokenAndUserId() {
        String phone = newPhone();
        String userId = server.registerUser(phone, md5("secret1"));
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.login_button).isEnabled());
        type(a, R.id.login_username, phone);
        assertFalse("a password is wanted too", a.findViewById(R.id.login_button).isEnabled());
        type(a, R.id.login_password, "wrong1");
        assertTrue(a.findViewById(R.id.login_button).isEnabled());
        // With the username cleared but the password kept, the click reaches the app's own check
        // for a missing username.
        click(a, R.id.login_username_clear);
        click(a, R.id.login_button);
        assertEquals(a.getString(0x7f07001f), latestToast());
        type(a, R.id.login_username, phone);
        click(a, R.id.login_password_clear);
        click(a, R.id.login_button);
        assertEquals(a.getString(0x7f07001e), latestToast());
        type(a, R.id.login_password, "wrong1");
        click(a, R.id.login_button);
        // The refusal comes from the server, so the toast appears only once the HTTP answer
        // reaches the main looper; the screen stays open.
        waitFor("the refusal", () -> "用户名或密码错误~".equals(latestToast()));
        assertFalse(a.isFinishing());
        type(a, R.id.login_password, "secret1");
        click(a, R.id.login_button);
        // The right password closes the screen and stores the token with the Bearer prefix, along
        // with the id the server gave at registration.
        waitFor("the login", a::isFinishing);
        assertTrue(prefs().getString("access_token", "").startsWith("Bearer "));
        assertEquals(userId, prefs().getString("user_id", ""));
    }

    @Test
    public void theAccountTabLogsInAndLogOutInSettingsBringsTheLoginBack() {
        String phone = newPhone();
        server.registerUser(phone, md5("secret1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.settings_tab);
        assertTrue(shown(main) instanceof LoginFragment);
        type(main, R.id.edit_account, phone);
        type(main, R.id.edit_password, "secret1");
        click(main, R.id.btn_login);
        waitFor("the profile", () -> shown(main) instanceof ProfileFragment);
        assertTrue(prefs().getString("access_token", "").startsWith("Bearer "));
        // The profile fills in only after its own request answers, so the test waits again for the
        // phone to appear in the uid view.
        waitFor("the user", () -> text(main, R.id.uid).contains(phone));

        click(main, R.id.row_setting);
        // Opens the settings screen that the row started. Logout asks first, and the positive
        // button of that latest dialog confirms it.
        Activity settings = Host.openNext(main);
        click(settings, R.id.logout_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.isFinishing());
        assertEquals("", prefs().getString("access_token", ""));
        assertEquals("", prefs().getString("user_id", ""));
        click(main, R.id.settings_tab);
        assertTrue(shown(main) instanceof LoginFragment);
    }

    @Test
    public void registerSendsACodeThatLogsInAndOpensTheProfileForm() {
        String phone = newPhone();
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.register_login_link);
        // The link beside the register form opens the protocol, whose text must run past 100
        // characters.
        Activity protocol = Host.openNext(reg);
        assertTrue(protocol instanceof ProtocolActivity);
        assertTrue(text(protocol, R.id.protocol_text).length() > 100);
        type(reg, R.id.register_account_input, phone);
        type(reg, R.id.register_password_input, "secret1");
        click(reg, R.id.register_btn);
        // Both conditions must hold: the server recorded a code for the phone, and the register
        // screen started its next screen. peek leaves that start queued for openNext.
        waitFor("the code", () -> server.lastCode(phone) != null && shadowOf(reg).peekNextStartedActivity() != null);
        Activity check = Host.openNext(reg);
        assertTrue(check instanceof CheckCodeActivity);
        // The hint splits the number into groups of three, four and the rest: 13800000012 gives
        // "+86 138 0000 0012".
        assertEquals("+86 " + phone.replaceAll("(...)(....)(.*)", "$1 $2 $3"), text(check, R.id.phone_hint));
        idle();
        assertFalse(check.findViewById(R.id.resend_button).isEnabled());
        assertEquals("重新发送（59秒）", text(check, R.id.resend_button));
        // Types a code sure to differ from the one sent: 111111 when the server sent 000000,
        // otherwise 000000.
        type(check, R.id.verify_code, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        assertTrue(check.findViewById(R.id.submit_button).isEnabled());
        click(check, R.id.submit_button);
        waitFor("the refusal", () -> "验证码错误~".equals(latestToast()));

        // Sixty seconds end the countdown. Resending starts a new countdown, so the button going
        // disabled again marks the second code as requested.
        seconds(60);
        assertTrue(check.findViewById(R.id.resend_button).isEnabled());
        click(check, R.id.resend_button);
        waitFor("a second code", () -> !check.findViewById(R.id.resend_button).isEnabled());
        type(check, R.id.verify_code, server.lastCode(phone));
        click(check, R.id.submit_button);
        waitFor("the login", check::isFinishing);
        assertEquals(CompleteInfoActivity.class.getName(), nextStarted(check).getComponent().getClassName());
        assertTrue(prefs().getString("access_token", "").startsWith("Bearer "));

        // A second registration for the same number. A four-digit phone and a five-character
        // password are each refused before anything is sent, while the seven-character password
        // goes through to the server, which refuses the number.
        Activity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.register_account_input, "1234");
        type(again, R.id.register_password_input, "secret1");
        click(again, R.id.register_btn);
        assertEquals(again.getString(R.string.register_phone_next), latestToast());
        type(again, R.id.register_account_input, phone);
        type(again, R.id.register_password_input, "12345");
        click(again, R.id.register_btn);
        assertEquals(again.getString(R.string.register_password_next), latestToast());
        type(again, R.id.register_password_input, "secret1");
        click(again, R.id.register_btn);
        waitFor("the refusal", () -> "这个号码已经注册啦，换一个吧~".equals(latestToast()));
    }

    @Test
    public void completeInfoUploadsTheCroppedPhotoAndSendsEveryField() throws Exception {
        String phone = newPhone();
        // Logs in through stored preferences only, with no login screen; external storage reports
        // mounted for the photo file.
        loggedInUser(phone, "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity a = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        // Waits for the upload token that the screen fetches at start, read from its private
        // field.
        waitFor("the upload token", () -> ReflectionHelpers.getField(a, "uploadToken") != null);
        type(a, R.id.et_nickname, "Ann");
        // Submitting with only a nickname draws the sex reminder; with a sex chosen but no photo,
        // the submit draws the avatar reminder.
        click(a, R.id.right_text);
        assertEquals(a.getString(R.string.sex_tips), latestToast());
        // Here the two buttons are the sex choice: each click swaps the images of both buttons, as
        // the drawables asserted after each click show.
        click(a, R.id.btn_camera);
        assertEquals(R.drawable.female_unpressed, shownImage(a.findViewById(R.id.btn_gallery)));
        click(a, R.id.btn_gallery);
        assertEquals(R.drawable.male_unpressed, shownImage(a.findViewById(R.id.btn_camera)));
        assertEquals(R.drawable.girl_selected, shownImage(a.findViewById(R.id.btn_gallery)));
        click(a, R.id.right_text);
        assertEquals(a.getString(R.string.avatar_tips), latestToast());

        click(a, R.id.profile_image);
        // Taking a photo fires an image-capture intent. The test writes a blank 64×48 JPEG at its
        // output path and answers RESULT_OK in the camera's place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Peeked before openNext consumes it, because receiveResult needs this same intent to
        // match the crop request.
        Intent cropIntent = shadowOf(a).peekNextStartedActivity();
        Activity crop = Host.openNext(a);
        idle();
        click(crop, R.id.right_text);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // avatarFileName is the key the upload stores under, so the server holding a file under
        // that key proves the upload happened.
        String key = ReflectionHelpers.getField(a, "avatarFileName");
        waitFor("the upload", () -> server.file(key) != null);

        type(a, R.id.et_sign, "hello");
        click(a, R.id.right_text);
        waitFor("the update", a::isFinishing);
        assertEquals("完善资料成功", latestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void aLostPasswordIsResetWithTheSentCodeAndLogsIn() {
        String phone = newPhone();
        server.registerUser(phone, md5("oldpass1"));
        Activity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // The submit starts disabled; performClick still runs it, and a five-digit number is
        // refused as illegal.
        assertFalse(a.findViewById(R.id.right_text).isEnabled());
        type(a, R.id.et_phone, "12345");
        click(a, R.id.right_text);
        assertEquals(a.getString(R.string.phone_illegal), latestToast());
        type(a, R.id.et_phone, phone);
        click(a, R.id.right_text);
        waitFor("the code", a::isFinishing);
        Activity next = Host.openNext(a);
        idle();
        // The button stays disabled while its countdown runs. After sixty looper seconds it
        // resends, and being disabled again shows that the new countdown has started.
        assertFalse(next.findViewById(R.id.btn_next).isEnabled());
        seconds(60);
        assertTrue(next.findViewById(R.id.btn_next).isEnabled());
        click(next, R.id.btn_next);
        waitFor("the resent code", () -> !next.findViewById(R.id.btn_next).isEnabled());
        type(next, R.id.et_cellphone, server.lastCode(phone));
        type(next, R.id.et_code, "newpass1");
        click(next, R.id.right_text);
        waitFor("the login", next::isFinishing);
        assertEquals("密码已成功找回", latestToast());
        assertTrue(prefs().getString("access_token", "").startsWith("Bearer "));
        // The server accepting the new password confirms that the reset reached it, and not just
        // the stored login.
        assertNotNull(server.logIn(phone, md5("newpass1")));
    }
}
