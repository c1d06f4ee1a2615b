/*
 * Tests the main screen against the replacement server: the hot and latest lists with paging, the
 * search and record buttons, reloading on a flag, an expired token, pulling without a network, the
 * account tab, the version check and its download, and leaving by back. Expected rows come from
 * the server itself through page. browse compares them with the rows the adapter builds, and pulls
 * reaches the gesture listener so a test can pull without touch. The version tests restore version
 * 1.0.0 afterward, which one of them shows is not offered.
 */
package com.talbetor.wescene.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.ui.activity.MainActivity;
import com.talbetor.wescene.ui.activity.RecordVideoActivity;
import com.talbetor.wescene.ui.activity.SearchActivity;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;
import com.talbetor.wescene.ui.nearby.LatestFragment;
import com.talbetor.wescene.ui.nearby.LoginFragment;
import com.talbetor.wescene.ui.nearby.ProfileFragment;
import com.talbetor.wescene.ui.nearby.VideoListFragment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /** The server's page of a list: titles, ids. */
    private static List<List<String>> page(String list, int page) throws Exception {
        // Reads the server's page straight over HTTP; the \A delimiter makes Scanner return the
        // whole body as one token. Hot rows sit under mHotList and any other list's rows under
        // mLatestList, and the result is [titles, ids] with matching indexes.
        try (InputStream in = new URL(server.baseUrl() + "/api/v1/videos/" + list + "?mPage=" + page).openStream()) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray rows = json.getJSONArray(list.equals("hot") ? "mHotList" : "mLatestList");
            List<String> titles = new ArrayList<>(), ids = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                titles.add(rows.getJSONObject(i).getString("mTitle"));
                ids.add(rows.getJSONObject(i).getString("mVideoId"));
            }
            return List.of(titles, ids);
        }
    }

    /**
     * Titles run from "video <userId>-0" to count-1, so 22 seeded videos end with "...-21", which
     * the latest list's header shows later.
     */
    private static void seed(String userId, int count) {
        for (int i = 0; i < count; i++) {
            server.addVideo(userId, "video " + userId + "-" + i, "", 30, 120, "here", true);
        }
    }

    /**
     * Unlike AccountTest's version, this does not idle, so callers idle or wait first when a tab
     * change is pending.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Counts only the wrapped adapter's rows, skipping headers and footers, and builds each row at
     * headersCount + i: with two headers, rows 0 to 2 are at positions 2 to 4.
     */
    private static String[] rowTitles(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        String[] titles = new String[adapter.getWrappedAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            View row = adapter.getView(adapter.getHeadersCount() + i, null, list);
            titles[i] = ((android.widget.TextView) row.findViewById(R.id.tv_remark)).getText().toString();
        }
        return titles;
    }

    /** What the list's pull gestures call. */
    private static PullToRefreshBase.OnRefreshListener2<ListView> pulls(PullToRefreshListView list) throws Exception {
        // PullToRefreshBase keeps the two-way listener in a private field, read here by reflection
        // so that tests can call the pull callbacks directly.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
    }

    /** Page 1 under its first video, a row past both headers, pulling up to the last page, pulling down. */
    private static void browse(MainActivity main, String list, int listId, int headerTitleId, String lastPage)
            throws Exception {
        PullToRefreshListView pull = (PullToRefreshListView) shown(main).getView().findViewById(listId);
        ListView rows = pull.getRefreshableView();
        List<List<String>> first = page(list, 1);
        // The page's first video fills the header, so the rows start from its second title.
        List<String> expected = first.get(0).subList(1, first.get(0).size());
        waitFor(list + " page 1", () -> rowTitles(rows).length == expected.size());
        assertArrayEquals(expected.toArray(), rowTitles(rows));
        assertEquals(first.get(0).get(0), text(main, headerTitleId));

        // Position headers + 1 is the second row, which is the page's third video because the
        // first sits in the header, so its id is ids[2].
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        Intent open = nextStarted(main);
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.get(1).get(2), open.getStringExtra("video_id"));

        List<String> all = new ArrayList<>(expected);
        // Asks the server for page p on each pass and stops at the first empty page; each pull-up
        // must grow the rows to all titles so far, so with non-empty pages 2 and 3 the loop pulls
        // twice.
        for (int p = 2; !page(list, p).get(0).isEmpty(); p++) { // pull up until the last page
            all.addAll(page(list, p).get(0));
            pulls(pull).onPullUpToRefresh(pull);
            waitFor(list + " page " + p, () -> rowTitles(rows).length == all.size());
        }
        assertArrayEquals(all.toArray(), rowTitles(rows));
        // One more pull past the last page adds nothing and shows the list's own last-page toast.
        pulls(pull).onPullUpToRefresh(pull);
        idle();
        assertEquals(lastPage, latestToast());
        // Pulling down reloads from page 1, shrinking the rows back to the first page's count.
        pulls(pull).onPullDownToRefresh(pull);
        waitFor(list + " reload", () -> rowTitles(rows).length == expected.size());
    }

    private static String storedToken(MainActivity main) {
        return PreferenceManager.getDefaultSharedPreferences(main).getString("access_token", "");
    }

    /**
     * Starts follow an HTTP answer, so this waits using peek, which leaves the intent queued, and
     * then takes the intent.
     */
    private static Intent waitStarted(MainActivity main, String what) {
        waitFor(what, () -> shadowOf(main).peekNextStartedActivity() != null);
        return nextStarted(main);
    }

    @Test
    public void hotListAndItsSearchAndRecordButtons() throws Exception {
        // Logs in so that the record button has a token to hand over; 25 videos from another user
        // give the hot list rows to page through.
        loggedInUser(newPhone(), "pw1234");
        seed(server.registerUser(newPhone(), md5("x")), 25);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof VideoListFragment);
        assertEquals("热门", main.titleView.getText().toString());
        browse(main, "hot", R.id.video_list, R.id.hot_header_title, "没有更多数据了");

        // The right button opens search at once. The left one starts recording only after an
        // answer, passing the stored token as an extra.
        main.rightImageButton.performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.leftImageButton.performClick();
        Intent record = waitStarted(main, "recording");
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(storedToken(main), record.getStringExtra("access_token"));
    }

    @Test
    public void latestListReloadWhenAskedAndExpiredTokenBeforeRecording() throws Exception {
        loggedInUser(newPhone(), "pw1234");
        String author = server.registerUser(newPhone(), md5("x"));
        seed(author, 22);
        // The controller is kept so that the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.discover_tab).performClick();
        idle();
        assertTrue(shown(main) instanceof LatestFragment);
        assertEquals("最新", main.titleView.getText().toString());
        assertEquals(View.GONE, main.leftImageButton.getVisibility());
        browse(main, "latest", R.id.list, R.id.video_title, "已经是最后一页了");

        server.addVideo(author, "just ended", "", 30, 120, "here", true);
        // A pause and resume alone leave the header on the last seeded video. Only with
        // AppState.needRefresh set does resuming reload, showing the new video and clearing the
        // flag.
        controller.pause().resume();
        idle();
        assertEquals("no reload unless asked", "video " + author + "-21", text(main, R.id.video_title));
        AppState.needRefresh = true;
        controller.pause().resume();
        waitFor("reload", () -> text(main, R.id.video_title).equals("just ended"));
        assertFalse(AppState.needRefresh);

        // With a token the server rejects, the right button starts the login screen and the stored
        // token is cleared.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("access_token", "Bearer gone").commit();
        main.rightImageButton.performClick();
        Intent login = waitStarted(main, "login");
        assertTrue(login.getComponent().getClassName().endsWith(".LoginActivity"));
        assertEquals("", storedToken(main));
    }

    @Test
    public void withoutNetworkAPullEndsAndTheBannerWaitsForItsVideo() throws Exception {
        seed(server.registerUser(newPhone(), md5("x")), 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) shown(main).getView().findViewById(R.id.video_list);
        ListView rows = pull.getRefreshableView();
        waitFor("hot page 1", () -> rowTitles(rows).length > 0);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull.setRefreshing(false); // a pull down: the list refreshing, then its listener
        pulls(pull).onPullDownToRefresh(pull);
        idle();
        assertFalse(pull.isRefreshing());
        // Position headersCount is the first row; it still opens its detail after the offline
        // pull.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertEquals(VideoDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        main.findViewById(R.id.discover_tab).performClick();
        idle();
        HeaderViewListAdapter latest = (HeaderViewListAdapter) ((PullToRefreshListView) shown(main).getView()
                .findViewById(R.id.list)).getRefreshableView().getAdapter();
        // The latest list's last header holds the banner, and clicking it here starts nothing.
        latest.getView(latest.getHeadersCount() - 1, null, null).findViewById(R.id.image_banner).performClick();
        assertNull(nextStarted(main));
    }

    @Test
    public void accountTabShowsProfileOnlyForAnAcceptedToken() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings_tab).performClick();
        idle();
        assertTrue("no user stored", shown(main) instanceof LoginFragment);
        main.findViewById(R.id.message_tab).performClick(); // the nearby list's filter button reaches its popup
        idle();
        main.leftImageButton.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Storing a login needs no restart: the next tab click checks again and shows the profile.
        loggedInUser(newPhone(), "pw1234");
        main.findViewById(R.id.settings_tab).performClick();
        waitFor("profile", () -> shown(main) instanceof ProfileFragment);

        // An unaccepted token swaps the profile back to the login fragment once the server's
        // answer arrives.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("access_token", "Bearer gone").commit();
        main.findViewById(R.id.settings_tab).performClick();
        waitFor("login on 401", () -> shown(main) instanceof LoginFragment);
    }

    @Test
    public void newerVersionOffersAndDownloadsTheUpdateOlderOrEqualNothing() throws Exception {
        // 20000 bytes with one non-zero byte, so comparing the installed file with it catches a
        // wrong or truncated download.
        byte[] apk = new byte[20000];
        apk[7] = 42;
        server.storeFile("apk/wescene-1.0.1.apk", apk);
        try {
            // None of these versions is offered. 0.9.10 sorts after 0.9.9 as text yet must not be
            // offered either, and 1.0.0 is the version the finally block restores.
            for (String older : new String[] {"0.9.9", "0.9.10", "1.0.0"}) {
                server.putVersion("ANDROID", older, "wescene.apk", "old", server.baseUrl() + "/file/x");
                // Reset so that the latest dialog can only come from this round's activity.
                ShadowAlertDialog.reset();
                Robolectric.buildActivity(MainActivity.class).setup();
                // No dialog is awaited, so this gives the version check 1.5 seconds of real time
                // before the looper runs its answer.
                Thread.sleep(1500);
                idle();
                assertNull(older, ShadowAlertDialog.getLatestAlertDialog());
            }
            server.putVersion("ANDROID", "1.0.1", "wescene.apk", "fixes",
                    server.baseUrl() + "/file/apk/wescene-1.0.1.apk");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getTitle().toString().contains("1.0.1"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting downloads the file and starts a view intent whose data path must hold
            // exactly the stored bytes.
            Intent install = waitStarted(main, "install");
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
        } finally {
            // Restores a version that is not offered, so later tests' main screens show no update
            // dialog.
            server.putVersion("ANDROID", "1.0.0", "wescene.apk", "current", server.baseUrl() + "/file/x");
        }
    }

    @Test
    public void aNewerVersionWithFewerDigitsIsOfferedAndAFailedDownloadSaysSo() {
        // Version 1.1 has fewer parts than 1.0.0 yet is offered as newer; its download from
        // /file/missing.apk fails and ends in the failure toast.
        server.putVersion("ANDROID", "1.1", "wescene.apk", "fixes", server.baseUrl() + "/file/missing.apk");
        try {
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the failure", () -> "下载失败，请重新下载".equals(latestToast()));
        } finally {
            server.putVersion("ANDROID", "1.0.0", "wescene.apk", "current", server.baseUrl() + "/file/x");
        }
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出", latestToast());
        // The pause is real time, not the looper clock. After it a press only asks again, while a
        // third press straight after leaves.
        Thread.sleep(2000);
        main.onBackPressed();
        assertFalse("2 s later it only asks again", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
