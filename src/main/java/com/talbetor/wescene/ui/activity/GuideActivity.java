/*
 * Full-screen intro with the navigation bar hidden: a ViewPager over three guide images, a
 * GuideActivityPageListener built with this activity for page changes, and Umeng analytics session
 * calls paired in onResume and onPause.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.GuidePagerAdapter;

public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_pager);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        initPager();
    }

    private void initPager() {
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);

        // Pages appear in array order, and the adapter receives the drawable ids.
        int[] pages = new int[] {R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };
        pager.setAdapter(new GuidePagerAdapter(this, pages));

        pager.setOnPageChangeListener(new GuideActivityPageListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
