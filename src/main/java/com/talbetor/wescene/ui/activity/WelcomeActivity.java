/*
 * Splash screen. It hides the navigation bar and reads the "isFirstIn" preference, which defaults
 * to true. It then posts a delayed message to a WelcomeHandler built on this activity. The two
 * final methods open the main or the guide screen and close this one, and resume and pause are
 * reported to an analytics agent.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.talbetor.wescene.R;

public class WelcomeActivity extends Activity {

    /**
     * Holds the flag read in routeByFirstIn; package-visible.
     */
    boolean isFirstIn = false;

    private Handler handler = new WelcomeHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        routeByFirstIn();
    }

    private void routeByFirstIn() {
        // With no stored value the default true applies, so a fresh install takes the first
        // branch.
        isFirstIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isFirstIn", true);
        if (isFirstIn) {
            // Both branches wait 3000 ms; only the message code differs, 1000 on a first run and
            // 1001 otherwise.
            handler.sendEmptyMessageDelayed(1000, 3000);
        } else {
            handler.sendEmptyMessageDelayed(1001, 3000);
        }
    }

    final void toMainActivity() {
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        // finish() removes the splash from the back stack, so Back never returns to it.
        finish();
    }

    final void toGuideActivity() {
        startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired onResume and onPause calls tell the analytics agent when this screen is visible.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
