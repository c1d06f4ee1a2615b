/*
 * Drives the search screen through Robolectric against the test server, which each test seeds with
 * uniquely named videos. The helpers type a keyword and fire the keyboard search action, read the
 * hint text and the list's data rows, and call the pull-up listener by reflection to load the next
 * page. Every helper looks views up through the field a, so each test must assign it with
 * setupActivity before calling any of them. The tests cover the empty-keyword toast, paging of 20
 * then 5 rows, the end-of-list toast, opening a detail, an empty result, the time filter popup and
 * a reused row.
 */
package com.talbetor.wescene.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.SearchActivity;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

    /**
     * The screen under test, set by each test before any helper runs.
     */
    private SearchActivity a;

    /**
     * Goes through the same editor-action path as pressing search on the keyboard; an empty string
     * triggers the keyword-required toast instead of a request.
     */
    private void search(String keyword) {
        EditText input = (EditText) a.findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private ListView list() {
        // The pull-to-refresh wrapper holds the real ListView, so adapters and item clicks go
        // through this inner list.
        return ((PullToRefreshListView) a.findViewById(R.id.search_result)).getRefreshableView();
    }

    private int rows() {
        // Counts only the wrapped adapter's items, so header or footer views the ListView adds are
        // left out; 25 matches on the first page give 20.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
    }

    private void waitForResults(String count) {
        // Needs both the hint equal to the count and the spinner gone, so a search still loading
        // does not pass on a hint left by an earlier search.
        waitFor(count + " results", () -> count.equals(text(a, R.id.hint_text))
                && a.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
    }

    /** The pull-up gesture's end: the list calls the screen's OnRefreshListener2. */
    @SuppressWarnings("unchecked")
    private void pullUp() throws Exception {
        // Reads the library's private listener field by reflection and calls onPullUpToRefresh
        // directly, skipping the touch gesture; if the field is renamed this throws
        // NoSuchFieldException.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.search_result);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view)).onPullUpToRefresh(view);
    }

    @Test
    public void keywordSearchPagesOpensADetailAndStartsOverOnANewSearch() throws Exception {
        // The nanoTime suffix keeps the keyword unique, so videos other tests left on the server
        // do not match; a nanoTime ending in 123456 gives zebra123456.
        String keyword = "zebra" + System.nanoTime() % 1000000;
        String author = server.registerUser(newPhone(), md5("secret1"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Inserting at index 0 keeps ids newest first, so ids.get(0) is the last video added,
            // which the test expects in the first data row.
            ids.add(0, server.addVideo(author, "Parade " + keyword + " " + i, "", 31.2, 121.4, "Bund", true));
        }
        // Its title lacks the keyword, so it must not be among the 25 results.
        server.addVideo(author, "Unrelated", "", 31.2, 121.4, "Bund", true);
        a = Robolectric.setupActivity(SearchActivity.class);

        search("");
        assertEquals("请输入关键字", latestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.clear_button).getVisibility());

        search(keyword);
        assertEquals(View.VISIBLE, a.findViewById(R.id.clear_button).getVisibility());
        // The hint reports all 25 matches while only 20 rows, the first page, are loaded.
        waitForResults("25");
        assertEquals(20, rows());

        // The first pull-up loads the remaining 5 rows; the second finds nothing more and shows
        // the end-of-list toast.
        pullUp();
        waitFor("page 2", () -> rows() == 25);
        pullUp();
        idle();
        assertEquals(a.getString(R.string.at_last_message), latestToast());

        // Searching the same keyword again starts paging over, so the list drops back to page 1's
        // 20 rows.
        search(keyword);
        waitFor("page 1 again", () -> rows() == 20);
        // Position 1 is taken as the first data row after the list's header, so the detail opened
        // must carry the newest video's id.
        list().performItemClick(null, 1, 0);
        Intent detail = nextStarted(a);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids.get(0), detail.getStringExtra("video_id"));

        // A keyword no video contains gives a hint of 0 and hides the result list.
        search("nothing" + keyword);
        waitForResults("0");
        assertEquals(View.GONE, a.findViewById(R.id.search_result).getVisibility());

        // Clearing empties the input; the left title text acts as back and finishes the screen.
        a.findViewById(R.id.clear_button).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.search_input)).getText().toString());
        a.findViewById(R.id.left_text).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theTimeFilterPopupSetsTheRangeOfTheNextSearch() {
        String keyword = "okapi" + System.nanoTime() % 1000000;
        String author = server.registerUser(newPhone(), md5("secret1"));
        // backdate moves each video's age, so every range in the popup should hold exactly one
        // more video than the range before it.
        double[] ages = {0.5, 12, 48, 100, 200}; // one video inside each range, 1小时内 .. 30天内
        for (double age : ages) {
            server.backdate(server.addVideo(author, keyword + " " + age, "", 31.2, 121.4, "Bund", true), age);
        }
        a = Robolectric.setupActivity(SearchActivity.class);
        String[] labels = a.getResources().getStringArray(R.array.sort_array);
        // Row 0 of the labels is skipped; choosing row n must make the next search match exactly n
        // videos, from 1 at row 1 up to labels.length - 1.
        for (int row = 1; row < labels.length; row++) {
            a.findViewById(R.id.sort_arrow_up).performClick();
            // The popup is not part of the activity's view tree, so it is taken from the
            // application shadow.
            PopupWindow popup = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The down arrow shows while the popup is open; after an option is chosen the popup
            // closes and the up arrow returns.
            assertEquals(View.VISIBLE, a.findViewById(R.id.sort_arrow_down).getVisibility());
            ListView options = (ListView) popup.getContentView().findViewById(R.id.sort_options);
            options.performItemClick(null, row, 0);
            assertFalse(popup.isShowing());
            assertEquals(labels[row], text(a, R.id.sort_label));
            assertEquals(View.VISIBLE, a.findViewById(R.id.sort_arrow_up).getVisibility());
            search(keyword);
            waitForResults(String.valueOf(row));
            ((android.widget.TextView) a.findViewById(R.id.hint_text)).setText("");
        }
    }

    @Test
    public void aKeywordWithSpacesAmpersandAndChineseAndARowReusedForAVideoWithNoCoverOrTitle() {
        // Chinese, spaces and an ampersand make the query depend on correct encoding; the suffix n
        // keeps it unique.
        String n = String.valueOf(System.nanoTime() % 1000000), keyword = "西湖 & 断桥 " + n;
        String author = server.registerUser(newPhone(), md5("secret1"));
        // Holds only the first word of the keyword, so the expected count of 2 excludes it.
        server.addVideo(author, "西湖 " + n, "", 30.2, 120.1, "Hangzhou", true);
        // Matches through its description, not its title.
        server.addVideo(author, "bridge", "about " + keyword, 30.2, 120.1, "Hangzhou", true);
        server.addVideo(author, keyword, "", 30.2, 120.1, "Hangzhou", true);
        a = Robolectric.setupActivity(SearchActivity.class);
        search(keyword);
        waitForResults("2");

        ListAdapter results = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
        ((Video) results.getItem(0)).setCover("drawable://" + R.drawable.app_icon);
        ((Video) results.getItem(1)).setTitle(null);
        // The view built for item 0 is passed back as convertView for item 1, so the row bound to
        // the covered video is reused for the untitled one; its title must read empty and its
        // image fall back to the default list image.
        View row = results.getView(1, results.getView(0, null, list()), list());
        // Runs pending main-looper work so any posted image loading finishes before the image is
        // checked.
        idle();
        assertEquals("", ((TextView) row.findViewById(R.id.textview_title)).getText().toString());
        assertEquals(R.drawable.ic_default_list, shownImage(row.findViewById(R.id.imageview_avatar)));
    }
}
