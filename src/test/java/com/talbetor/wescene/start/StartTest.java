/*
 * Checks the launch path: the splash screen, the first-run guide and the main screen's bottom
 * tabs. splashThen stores the isFirstIn preference, builds the splash, advances the main looper
 * 2900 ms to confirm that nothing has started yet and then 100 ms more so the splash finishes, and
 * hands the started screen to Host.openNext. The guide test pages through three pages and requires
 * exactly one page image to end the guide and clear the first-run flag.
 */
package com.talbetor.wescene.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.activity.GuideActivity;
import com.talbetor.wescene.ui.activity.MainActivity;
import com.talbetor.wescene.ui.activity.WelcomeActivity;
import com.talbetor.wescene.ui.nearby.LatestFragment;
import com.talbetor.wescene.ui.nearby.LoginFragment;
import com.talbetor.wescene.ui.nearby.NearbyListFragment;
import com.talbetor.wescene.ui.nearby.VideoListFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

    private static Activity splashThen(boolean firstIn) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isFirstIn", firstIn).commit();
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Splitting 3000 ms into 2900 and 100 pins the splash delay: nothing has started at 2900
        // ms, and the splash is finishing by 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, nextStarted(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // Returns the screen the splash started, built by Host.openNext.
        return Host.openNext(splash);
    }

    @Test
    public void splashOpensTheGuideOnTheFirstRunAndTheMainScreenAfterwards() {
        assertTrue(splashThen(true) instanceof GuideActivity);
        assertTrue(splashThen(false) instanceof MainActivity);
    }

    @Test
    public void theGuideLastPageStoresThatItWasSeenAndOpensTheMainScreen() {
        Activity guide = splashThen(true);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Paging to each page makes the pager create the page views, so their click listeners can
        // be inspected.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            idle();
        }
        int finishers = 0;
        // Only pages the pager currently holds as children are inspected, and exactly one of them
        // may carry a click listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.iv_image);
            if (image.hasOnClickListeners()) {
                finishers++;
                image.performClick();
            }
        }
        assertEquals("only the last page ends the guide", 1, finishers);
        // The default of true makes the check fail if the guide never wrote isFirstIn as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("isFirstIn", true));
        assertTrue(Host.openNext(guide) instanceof MainActivity);
    }

    @Test
    public void theBottomTabsSwitchTheFragments() {
        // The main screen starts with the video list shown and the home tab selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof VideoListFragment);
        assertTrue(main.findViewById(R.id.home_tab).isSelected());
        // tabs and fragments are parallel arrays; home comes last, so the loop returns to the
        // starting tab and checks that it can be chosen again.
        int[] tabs = {R.id.discover_tab, R.id.message_tab, R.id.settings_tab, R.id.home_tab};
        Class<?>[] fragments = {LatestFragment.class, NearbyListFragment.class, LoginFragment.class,
                VideoListFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(main).getClass());
            // After each click only the clicked tab is selected.
            for (int tab : tabs) {
                assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
            }
        }
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
