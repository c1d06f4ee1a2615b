/*
 * Forwards each ViewPager page selection index to the fragment's selectDot; scroll progress and
 * scroll-state events are ignored.
 */
package com.talbetor.wescene.ui.nearby;

import android.support.v4.view.ViewPager;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final ItemPagerFragment fragment;

    EmojiPageChangeListener(ItemPagerFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageSelected(int i)
    {
        fragment.selectDot(i);
    }
}
