/*
 * Exercises the signed-in user's content screens against the test server: published videos,
 * favourites, participations and messages. Screens open with the stored access token as an extra.
 * Lists are read after forcing a layout so real child rows exist. Paging calls the pull-to-refresh
 * library's listener directly instead of using touch. Server state is checked through
 * ProfileTest.call, and one test points the app at an address nothing answers through the
 * wescene.server system property.
 */
package com.talbetor.wescene.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.PartakeAdapter;
import com.talbetor.wescene.model.Partake;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.*;
import com.talbetor.wescene.util.GsonUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyContentTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type) {
        // The token saved in default shared preferences, or an empty string if none, is passed on
        // as the access_token extra.
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("access_token", "");
        return Robolectric.buildActivity(type, new Intent().putExtra("access_token", token)).setup().get();
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The row at the position (the pull header is row 0), laid out as the screen shows it. */
    private static View row(ListView list, int position) {
        idle();
        // Layout at 480 by 4000 px attaches enough rows as children; getChildAt counts from the
        // first visible position, hence the subtraction.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String clickRow(Activity screen, ListView list, int position) {
        // Clicks the laid-out row and returns the video_id extra of the activity that the click
        // started.
        list.performItemClick(row(list, position), position, 0);
        return nextStarted(screen).getStringExtra("video_id");
    }

    @SuppressWarnings("unchecked")
    private static void pullUp(Activity screen, int id) throws Exception {
        // Reads PullToRefreshBase's private mOnRefreshListener2 and calls onPullUpToRefresh on it,
        // which asks the screen for its next page without a drag.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(id);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view)).onPullUpToRefresh(view);
    }

    private static String otherUsersVideo(String title) {
        // A fresh user with a new phone number owns the video, so the signed-in user can favourite
        // it or comment on it.
        String other = server.registerUser(newPhone(), md5("x"));
        return server.addVideo(other, title, "about " + title, 31.2, 121.4, "Shanghai", true);
    }

    @Test
    public void publishedVideosPageOpenEditAndDelete() throws Exception {
        String me = loggedInUser(newPhone(), "secret1");
        // There are 21 videos: the first page shows 20, the second adds the last one, and a third
        // pull-up only brings the no_more_video toast. Counts are 2 above the videos for the
        // list's extra views.
        for (int i = 0; i <= 20; i++) {
            server.addVideo(me, "v" + i, "d" + i, 31.2, 121.4, "Shanghai", true);
        }
        PublishActivity screen = open(PublishActivity.class);
        ListView list = list(screen, R.id.publishs_pulltorefresh_listview);
        waitFor("page 1", () -> list.getAdapter().getCount() == 20 + 2);
        pullUp(screen, R.id.publishs_pulltorefresh_listview);
        waitFor("page 2", () -> list.getAdapter().getCount() == 21 + 2);
        pullUp(screen, R.id.publishs_pulltorefresh_listview);
        idle();
        assertEquals(screen.getString(R.string.no_more_video), latestToast());
        // Row 1 is the first video row, which the test calls newest.
        String newest = clickRow(screen, list, 1);

        // right_text switches into edit mode, where clicking a row opens VideoEditActivity for it.
        screen.findViewById(R.id.right_text).performClick();
        list.performItemClick(row(list, 1), 1, 0);
        ProfileTest.result(screen, VideoEditActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.video_edit_title)).setText("  Renamed ");
            edit.findViewById(R.id.right_text).performClick();
        });
        // The title was typed with surrounding spaces; both the row and the server's first page
        // must show it trimmed.
        assertEquals("Renamed", ((TextView) row(list, 1).findViewById(R.id.textview_title)).getText().toString());
        assertTrue(ProfileTest.call("GET", "users/showpublish?mPage=1", null).contains("\"Renamed\""));

        // In edit mode again, the row's delete icon and the dialog's positive button remove the
        // video; the count drops back to 20 + 2 and the server no longer lists its id.
        screen.findViewById(R.id.right_text).performClick();
        row(list, 1).findViewById(R.id.imageview_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the row to go", () -> list.getAdapter().getCount() == 20 + 2);
        assertEquals("删除成功", latestToast());
        assertTrue(!ProfileTest.call("GET", "users/showpublish?mPage=1", null).contains(newest));
    }

    @Test
    public void rowsReusedForAVideoWithNoDescriptionOrCoverAndAParticipationWithNoAvatar() throws Exception {
        String me = loggedInUser(newPhone(), "secret1");
        // A null description and no cover on plain are what a reused row has to clear.
        server.addVideo(me, "plain", null, 31.2, 121.4, "Shanghai", true);
        server.addVideo(me, "described", "by the sea", 31.2, 121.4, "Shanghai", true);
        PublishActivity screen = open(PublishActivity.class);
        ListView list = list(screen, R.id.publishs_pulltorefresh_listview);
        waitFor("the videos", () -> list.getAdapter().getCount() == 2 + 2);
        ListAdapter videos = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ((Video) videos.getItem(0)).setCover("drawable://" + R.drawable.app_icon);
        // Item 0 is given a cover, and its row is then passed as the view to reuse for item 1;
        // item 1 must show an empty subtitle and ic_default_list, not item 0's leftovers.
        View row = videos.getView(1, videos.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.textview_subtitle)).getText().toString());
        assertEquals(R.drawable.ic_default_list, shownImage(row.findViewById(R.id.imageview_avatar)));

        // The adapter is built on a JoinActivity and given two participations parsed from JSON:
        // one with an avatar URI, one with only a name.
        PartakeAdapter partakes = new PartakeAdapter(open(JoinActivity.class));
        partakes.setData(List.of(
                GsonUtil.<Partake>fromJson("{\"mUserAvatar\":\"drawable://" + R.drawable.app_icon + "\"}", Partake.class),
                GsonUtil.<Partake>fromJson("{\"mUserName\":\"no avatar\"}", Partake.class)));
        row = partakes.getView(0, null, list);
        ImageView avatar = (ImageView) row.findViewById(R.id.iv_avatar);
        // The first avatar must finish loading before the row is reused, or ic_default could show
        // only because nothing had loaded yet.
        waitFor("the first avatar", () -> avatar.getDrawable() != null);
        // Reusing that row for the participation with no avatar must switch it to ic_default.
        partakes.getView(1, row, list);
        assertEquals(R.drawable.ic_default, shownImage(row.findViewById(R.id.iv_avatar)));
    }

    @Test
    public void publishedVideosAndParticipationsUnreachableServerShowTheFailure() {
        loggedInUser(newPhone(), "secret1");
        // Port 1 on the loopback address serves as an address nothing answers; the finally block
        // restores the test server's URL so later tests reach it.
        System.setProperty("wescene.server", "http://127.0.0.1:1");
        try {
            PublishActivity screen = open(PublishActivity.class);
            waitFor("the failure", () -> screen.getString(R.string.network_error).equals(latestToast()));
            assertEquals(View.GONE, screen.findViewById(R.id.publishs_layout_loading).getVisibility());
            // Clearing the recorded toasts keeps the first screen's network_error toast from
            // satisfying the second wait.
            ShadowToast.reset();
            JoinActivity partakes = open(JoinActivity.class);
            waitFor("the participations' failure", () -> screen.getString(R.string.network_error).equals(latestToast()));
            assertEquals(View.GONE, partakes.findViewById(R.id.join_progress).getVisibility());
        } finally {
            System.setProperty("wescene.server", server.baseUrl());
        }
    }

    @Test
    public void favouritesOpenAVideoAndDeleteTheCheckedOnes() throws Exception {
        // The videos belong to other users, and the signed-in user favourites them in the order a,
        // b, c.
        String[] ids = {otherUsersVideo("a"), otherUsersVideo("b"), otherUsersVideo("c")};
        loggedInUser(newPhone(), "secret1");
        for (String id : ids) {
            ProfileTest.call("POST", "videos/Favorite", "{\"mVideoId\":\"" + id + "\"}");
        }
        CollectionActivity screen = open(CollectionActivity.class);
        ListView list = list(screen, R.id.list);
        waitFor("the favourites", () -> list.getAdapter().getCount() == 3 + 2);
        // Row 1 opens c, the last one favourited.
        assertEquals(ids[2], clickRow(screen, list, 1));

        // In edit mode reload_button appears and acts on the checked rows; checking row 2 and
        // pressing it removes b, leaving a and c on the server.
        screen.findViewById(R.id.right_text).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reload_button).getVisibility());
        row(list, 2).findViewById(R.id.checkBox).performClick();
        screen.findViewById(R.id.reload_button).performClick();
        waitFor("the list reloaded", () -> list.getAdapter().getCount() == 2 + 2);
        String left = ProfileTest.call("GET", "users/Favorite?mPage=1", null);
        assertTrue(left, left.contains(ids[0]) && !left.contains(ids[1]) && left.contains(ids[2]));
    }

    @Test
    public void favouritesThatFailToLoadSaySoAndStopLoading() {
        // A stored token the server turns down makes loading fail; the screen must show its
        // failure toast and hide the progress bar.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", "Bearer expired").commit();
        CollectionActivity screen = open(CollectionActivity.class);
        waitFor("the failure", () -> "获取收藏失败".equals(latestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.loading_progressbar).getVisibility());
    }

    @Test
    public void participationsListMyCommentsAndOpenTheirVideo() throws Exception {
        String video = otherUsersVideo("concert");
        loggedInUser(newPhone(), "secret1");
        // Commenting on another user's video makes one participation row; its tv_origin shows a
        // fixed prefix before the video title, and clicking it opens that video.
        ProfileTest.call("POST", "videos/Comment", "{\"mVideoId\":\"" + video + "\",\"mContent\":\"great\"}");
        JoinActivity screen = open(JoinActivity.class);
        ListView list = list(screen, R.id.join_refreshlist);
        waitFor("the comment", () -> list.getAdapter().getCount() == 1 + 2);
        TextView origin = (TextView) row(list, 1).findViewById(R.id.tv_origin);
        assertEquals("[原文]concert", origin.getText().toString());
        origin.performClick();
        assertEquals(video, nextStarted(screen).getStringExtra("video_id"));
    }

    @Test
    public void messagesTabsEditModeAndTheEmojiReply() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View edit = screen.findViewById(R.id.right_text);
        // The edit button starts hidden on tab 0 and shows on the tab with id 1, where each click
        // toggles secondary_button.
        assertEquals(View.GONE, edit.getVisibility());
        ((RadioGroup) screen.findViewById(R.id.message_tab_group)).findViewById(1).performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.secondary_button).getVisibility());
        edit.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.secondary_button).getVisibility());

        ((RadioGroup) screen.findViewById(R.id.message_tab_group)).findViewById(0).performClick();
        ListView conversations = (ListView) screen.findViewById(R.id.conversation_list);
        // The action button on the first conversation row opens a dialog; the root view above its
        // emoji_container is the panel searched below.
        row(conversations, 0).findViewById(R.id.imagebutton_action).performClick();
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.emoji_container).getRootView();
        EditText input = (EditText) panel.findViewById(R.id.emoji_input);
        // emoji_ok_button makes the emoji board visible, and idle lets the grid fill.
        panel.findViewById(R.id.emoji_ok_button).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.emoji_container).getVisibility());
        idle();
        GridView grid = (GridView) panel.findViewById(R.id.gv_emoji_board);
        input.setText("hi");
        input.setSelection(2);
        // With the cursor at 2, clicking emoji 0 inserts a tag that begins with [e] and ends with
        // [/e] after "hi".
        grid.performItemClick(null, 0, 0);
        String tagged = input.getText().toString();
        assertTrue(tagged, tagged.startsWith("hi[e]") && tagged.endsWith("[/e]"));
        // Position 31 deletes backwards: first the whole tag before the cursor, then a single
        // character.
        grid.performItemClick(null, 31, 0);
        assertEquals("hi", input.getText().toString());
        grid.performItemClick(null, 31, 0);
        assertEquals("h", input.getText().toString());
        // A closing tag with no opening one is not taken as a tag, so only its last character is
        // removed.
        input.setText("a[/e]"); // a closing tag typed by hand
        input.setSelection(5);
        grid.performItemClick(null, 31, 0);
        assertEquals("a[/e", input.getText().toString());
    }
}
