/*
 * Drives the nearby tab of MainActivity under Robolectric against the shared test server from
 * AppTest. Each test seeds videos a few hundredths of a degree north of a random fix. It simulates
 * that fix on the LocationManager before the activity is built, then reads the pull-to-refresh
 * list through its wrapped adapter, or the map's markers. pull fakes finger drags to page or
 * reload, and popupList with choose picks entries from the title bar's popup menus. The last test
 * follows the range setting from SettingActivity through NearbySettingActivity and back.
 */
package com.talbetor.wescene.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.MainActivity;
import com.talbetor.wescene.ui.activity.NearbySettingActivity;
import com.talbetor.wescene.ui.activity.SettingActivity;
import com.talbetor.wescene.ui.nearby.NearbyListFragment;
import com.talbetor.wescene.ui.nearby.NearbyMapFragment;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NearbyTest extends AppTest {

    /**
     * The fix for the current test, set in place and read by nearbyTab and video; a test may
     * overwrite lat before calling nearbyTab.
     */
    private double lat, lng;
    /**
     * The id returned by loggedInUser, used as the owner of every video seeded through video.
     */
    private String author;

    /** A place of its own for each test (the signed-in user's 10 km range keeps other tests' videos out). */
    @Before
    public void place() {
        Random r = new Random();
        // nextInt(3000) / 100.0 gives 0.00 to 29.99 in steps of 0.01, so lat lands in 20.00..49.99
        // and lng in 80.00..109.99.
        lat = 20 + r.nextInt(3000) / 100.0;
        lng = 80 + r.nextInt(3000) / 100.0;
        author = loggedInUser(newPhone(), "secret1");
    }

    private MainActivity nearbyTab() {
        // The fix has to reach the shadow LocationManager before MainActivity is built, so the
        // activity finds it when it first asks for a location.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the view with id message_tab is how the test reaches the nearby content; idle
        // then runs the work it started before any check.
        main.findViewById(R.id.message_tab).performClick();
        idle();
        return main;
    }

    /**
     * Seeds a video dLat degrees north of the fix at the same longitude and returns its id; one
     * degree of latitude is about 111 km, so 0.0112 is about 1.2 km.
     */
    private String video(String title, double dLat) {
        return server.addVideo(author, title, "", lat + dLat, lng, "here", true);
    }

    private static ListView list(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /**
     * The list's adapter is a HeaderViewListAdapter; unwrapping it gives positions that count only
     * video rows, without the header views.
     */
    private static ListAdapter rows(Activity main) {
        return ((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a fresh view for row i, with nothing to reuse, and returns the text of its child with
     * the given id.
     */
    private static String row(Activity main, int i, int id) {
        return ((TextView) rows(main).getView(i, null, list(main)).findViewById(id)).getText().toString();
    }

    /** A finger drag on the list: down from the top, or up at the end. */
    private static void pull(Activity main, boolean down) {
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
        ListView list = list(main);
        // 100 scrolls of 200 px push the list to its top or its end first, so the drag below
        // starts where the pull-to-refresh view will take it.
        for (int i = 0; i < 100; i++) {
            list.scrollListBy(down ? -200 : 200);
        }
        // The drag starts at the view's centre and moves 12 steps of 40 px, 480 px in all:
        // downward for a pull from the top, upward for a pull at the end.
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, step = down ? 40 : -40;
        // Every event shares t as its down time, with moves 10 ms apart and the release at t +
        // 200.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 12 * step, 0));
    }

    private static ListView popupList(int id) {
        // Takes the content view of the latest popup window the application shadow recorded and
        // finds the list by id inside it.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void choose(ListView menu, int position) {
        // The clicked item view is built fresh from the adapter; idle then runs what the click
        // started.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
        idle();
    }

    @Test
    public void listLoadsAroundTheFixPagesReloadsAndOpensAVideo() {
        // v0 sits on the fix, and v1..v24 step north from 0.0112 degrees by 0.002, so v24 is at
        // 0.0572 degrees, about 6.4 km, inside the 10 km range.
        String first = video("v0", 0);
        for (int i = 1; i < 25; i++) {
            video("v" + i, 0.0112 + (i - 1) * 0.002);
        }
        MainActivity main = nearbyTab();
        // Of 25 videos, the first page puts v0 in the title area and v1..v19 in 19 rows; the
        // second page brings the rows to 24, so v24 is row 23.
        waitFor("first page", () -> rows(main).getCount() == 19);
        assertEquals("v0", text(main, R.id.video_title));
        assertEquals("v1", row(main, 0, R.id.TitleTextView));
        assertEquals("1.2km", row(main, 0, R.id.DistanceTextView));

        pull(main, false);
        waitFor("second page merged", () -> rows(main).getCount() == 24);
        assertEquals("v24", row(main, 23, R.id.TitleTextView));
        pull(main, false);
        waitFor("no more pages", () -> main.getString(R.string.no_more_data).equals(latestToast()));

        // A video added after loading stays unseen until the pull from the top reloads the first
        // page; then newest takes the title area, v0 is row 0 again and the rows reset to 19.
        String newest = video("newest", 0);
        pull(main, true);
        waitFor("reloaded first page", () -> "newest".equals(text(main, R.id.video_title)));
        assertEquals(19, rows(main).getCount());
        assertEquals("v0", row(main, 0, R.id.TitleTextView));

        // The click passes list position 2 with row 0's view, and the started intent carries v0's
        // id; tapping video_cover opens newest.
        list(main).performItemClick(rows(main).getView(0, null, list(main)), 2, 0);
        assertEquals(first, nextStarted(main).getStringExtra("video_id"));
        main.findViewById(R.id.video_cover).performClick();
        assertEquals(newest, nextStarted(main).getStringExtra("video_id"));

        ((Video) rows(main).getItem(0)).setCover("drawable://" + R.drawable.app_icon); // its row reused for v1, no cover
        // Row 0 now has a cover; asking for row 1 with row 0's view to reuse checks that v1, which
        // has none, shows ic_default_list and not the leftover cover.
        View reused = rows(main).getView(1, rows(main).getView(0, null, list(main)), list(main));
        assertEquals(R.drawable.ic_default_list, shownImage(reused.findViewById(R.id.CoverImageView)));
    }

    @Test
    public void aPlaceWithoutVideosShowsTheEmptyView() {
        // -60 lies outside the 20..50 band that place picks from, so no seeded video is near this
        // fix.
        lat = -60;
        MainActivity main = nearbyTab();
        waitFor("empty view", () -> main.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aTimeRangeReloadsInPlaceOfTheOldRows() {
        video("A", 0);
        // B is 0.0112 degrees north and backdated by 2; on first load A takes the title area and B
        // is the only row.
        server.backdate(video("B", 0.0112), 2);
        MainActivity main = nearbyTab();
        waitFor("rows", () -> rows(main).getCount() == 1);
        // C is added after loading, so it only shows once the range choice reloads the list.
        video("C", 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_image).getVisibility());
        main.findViewById(R.id.left_image).performClick();
        // Entry 1 of the popup list is the 1-hour range named in the assertion below.
        choose(popupList(R.id.list_view), 1);
        waitFor("reloaded", () -> "C".equals(text(main, R.id.video_title)));
        assertEquals("the 1-hour range leaves out B, 2 hours old", 1, rows(main).getCount());
        assertEquals("A", row(main, 0, R.id.TitleTextView));
    }

    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Scans the on-screen markers for the one whose attached object is the Video with this id; a
     * second match fails the test, and null means no marker yet.
     */
    private static Marker marker(AMap map, String videoId) {
        Marker found = null;
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof Video && videoId.equals(((Video) m.getObject()).getVideoId())) {
                assertEquals("one marker per video", null, found);
                found = m;
            }
        }
        return found;
    }

    @Test
    public void mapMarksEachVideoItsPopupOpensItAndTheTitleBarSwitches() {
        String a = video("Alpha", 0.01);
        String b = video("Beta", -0.02);
        MainActivity main = nearbyTab();
        // right_image switches the main container to NearbyMapFragment; clicking it again at the
        // end switches back to NearbyListFragment.
        main.findViewById(R.id.right_image).performClick();
        idle();
        assertTrue(shown(main) instanceof NearbyMapFragment);
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        waitFor("markers", () -> marker(map, a) != null && marker(map, b) != null);
        assertEquals(lat + 0.01, marker(map, a).getPosition().latitude, 1e-9);
        assertEquals(lat - 0.02, marker(map, b).getPosition().latitude, 1e-9);

        // Clicking Beta's marker fills the popup with its title and a year-month-day
        // hours:minutes:seconds time; clicking the popup title's parent opens the video.
        map.clickMarker(marker(map, b));
        assertEquals("Beta", text(main, R.id.map_popup_title));
        assertTrue(text(main, R.id.map_popup_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ((View) main.findViewById(R.id.map_popup_title).getParent()).performClick();
        assertEquals(b, nextStarted(main).getStringExtra("video_id"));

        // Gamma is seeded after the markers are drawn; choosing entry 2 of the menu_list popup
        // reloads, and both Gamma and the earlier Alpha must then be marked.
        String c = video("Gamma", 0.03);
        main.findViewById(R.id.left_image).performClick();
        choose(popupList(R.id.menu_list), 2);
        waitFor("markers redrawn", () -> marker(map, c) != null && marker(map, a) != null);

        main.findViewById(R.id.right_image).performClick();
        idle();
        assertTrue(shown(main) instanceof NearbyListFragment);
    }

    @Test
    public void rangeSettingSendsTheChoiceAndSettingsKeepsIt() {
        // The user travels as the "user" extra with a 5 km range and reaches NearbySettingActivity
        // through the intent SettingActivity starts.
        User user = new User();
        user.setLocationRange(5);
        Activity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("user", user)).setup().get();
        setting.findViewById(R.id.location_layout).performClick();
        Intent open = nextStarted(setting);
        Activity range = Robolectric.buildActivity(NearbySettingActivity.class, open).setup().get();
        ListView rows = (ListView) range.findViewById(R.id.range_list);
        assertEquals(6, rows.getAdapter().getCount());
        int orange = range.getResources().getColor(R.color.orange);
        // Of the six range rows, only the one labelled 5km, the current range, is drawn in orange.
        for (int i = 0; i < 6; i++) {
            TextView label = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.StringTextView);
            assertEquals(label.getText().equals("5km"), label.getCurrentTextColor() == orange);
        }
        // Row 4 is the 20 km choice; picking it finishes the screen with RESULT_OK and the string
        // "20" under location_range.
        choose(rows, 4);
        waitFor("saved", range::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(range).getResultCode());
        assertEquals("20", shadowOf(range).getResultIntent().getStringExtra("location_range"));

        // Feeding that result back into SettingActivity must update its user, so the next opening
        // of the range screen carries a range of 20.
        shadowOf(setting).receiveResult(open, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        setting.findViewById(R.id.location_layout).performClick();
        assertEquals(20, ((User) nextStarted(setting).getSerializableExtra("user")).getLocationRange());
    }
}
