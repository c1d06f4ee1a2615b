/*
 * Forwards each ViewPager page selection, by position, to MessageActivity.selectPage; the
 * scroll-progress and scroll-state callbacks do nothing.
 */
package com.talbetor.wescene.ui.activity;

import android.support.v4.view.ViewPager;

class MessagePageListener implements ViewPager.OnPageChangeListener {

	/**
	 * Outer class
	 */
	final MessageActivity messageActivity;
	
	MessagePageListener (MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		messageActivity.selectPage(position);
	} 
};
