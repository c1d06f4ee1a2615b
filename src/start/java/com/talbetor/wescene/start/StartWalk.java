/*
 * Walks the app's start as a user sees it, printing and snapping each screen through Host: the
 * splash, every guide page when the splash leads to the guide, and then the main screen after it
 * has had time to load.
 */
package com.talbetor.wescene.start;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.activity.GuideActivity;
import com.talbetor.wescene.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


import replacement.ReplacementServer;

/** The walk that {@link AppStart} runs inside Robolectric: splash, guide on a first run, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalk {

    static ReplacementServer server;

    @Test
    public void walk() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.show(splash, "1-splash");
        // Runs what the splash posted within three seconds of looper time, so that openNext can
        // find the screen it started.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Activity next = Host.openNext(splash);
        if (next instanceof GuideActivity) {
            ViewPager pager = (ViewPager) next.findViewById(R.id.guide_pager);
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                ShadowLooper.idleMainLooper();
                Host.show(next, "2-guide-" + (page + 1));
            }
            // Clicks every image that carries a listener among the pages the pager still holds;
            // the one that starts a screen lets openNext go on.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View image = pager.getChildAt(i).findViewById(R.id.iv_image);
                if (image.hasOnClickListeners()) {
                    image.performClick();
                }
            }
            next = Host.openNext(next);
        }
        // The condition never holds, so this only runs the looper for three real seconds while the
        // main screen's HTTP answers arrive.
        Host.idleUntil(() -> false, 3000);
        Host.show(next, "3-main");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
