package com.talbetor.wescene.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /** The server's page of a list ("hot" or "latest"): the titles, then the ids. */
    private static List<List<String>> page(String list, int page) throws Exception {
        String url = server.baseUrl() + "/api/v1/videos/" + list + "?mPage=" + page + "&mPageSize=20";
        try (InputStream in = new URL(url).openStream()) {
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

    private static void seed(String userId, int count) {
        for (int i = 0; i < count; i++) {
            server.addVideo(userId, "video " + userId + "-" + i, "", 30, 120, "here", true);
        }
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static String[] rowTitles(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        String[] titles = new String[adapter.getWrappedAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            View row = adapter.getView(adapter.getHeadersCount() + i, null, list);
            titles[i] = ((TextView) row.findViewById(R.id.tv_remark)).getText().toString();
        }
        return titles;
    }

    /** What the list's pull gestures call. */
    private static PullToRefreshBase.OnRefreshListener2<ListView> pulls(PullToRefreshListView list) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
    }

    /** Loads, pages up to the last page ('no more'), reloads on pull down, and opens rows past the headers. */
    private static void browse(MainActivity main, String list, int listId, int headerTitleId, String lastPage)
            throws Exception {
        PullToRefreshListView pull = (PullToRefreshListView) shown(main).getView().findViewById(listId);
        ListView rows = pull.getRefreshableView();
        List<List<String>> first = page(list, 1);
        List<String> expected = first.get(0).subList(1, first.get(0).size());
        waitFor(list + " page 1", () -> rowTitles(rows).length == expected.size());
        assertArrayEquals(expected.toArray(), rowTitles(rows));
        assertEquals(first.get(0).get(0), text(main, headerTitleId));

        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        Intent open = nextStarted(main);
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.get(1).get(2), open.getStringExtra("video_id"));

        List<String> all = new ArrayList<>(expected);
        for (int p = 2; !page(list, p).get(0).isEmpty(); p++) {
            all.addAll(page(list, p).get(0));
            pulls(pull).onPullUpToRefresh(pull);
            waitFor(list + " page " + p, () -> rowTitles(rows).length == all.size());
        }
        assertArrayEquals(all.toArray(), rowTitles(rows));
        pulls(pull).onPullUpToRefresh(pull);
        idle();
        assertEquals(lastPage, latestToast());
        pulls(pull).onPullDownToRefresh(pull);
        waitFor(list + " reload", () -> rowTitles(rows).length == expected.size());
    }

    private static String storedToken() {
        return PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .getString("access_token", "");
    }

    private static Intent waitStarted(MainActivity main, String what) {
        waitFor(what, () -> shadowOf(main).peekNextStartedActivity() != null);
        return nextStarted(main);
    }

    @Test
    public void hotListPagesOpensVideosAndItsTitleButtonsOpenSearchAndRecording() throws Exception {
        System.err.println("T0 " + System.nanoTime()/1000000);
        loggedInUser(newPhone(), "pw1234");
        seed(server.registerUser(newPhone(), md5("x")), 25);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof VideoListFragment);
        assertEquals("热门", main.titleView.getText().toString());
        System.err.println("T1 " + System.nanoTime()/1000000);
        browse(main, "hot", R.id.video_list, R.id.hot_header_title, "没有更多数据了");

        System.err.println("T2 " + System.nanoTime()/1000000);
        main.rightImageButton.performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.leftImageButton.performClick();
        Intent record = waitStarted(main, "recording");
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(storedToken(), record.getStringExtra("access_token"));
    }
}
