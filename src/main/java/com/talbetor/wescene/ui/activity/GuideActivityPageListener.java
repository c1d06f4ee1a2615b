/*
 * Page-change listener for the guide pager. All three callbacks are empty, so no scroll, selection
 * or state change has any effect here.
 */
package com.talbetor.wescene.ui.activity;

import android.support.v4.view.ViewPager;

class GuideActivityPageListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuideActivityPageListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
