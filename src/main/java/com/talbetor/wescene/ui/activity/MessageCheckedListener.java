/*
 * Mirrors a radio-tab change into MessageActivity: it stores the checked id as currentTab, checks
 * that id on tabGroup and asks the activity to redraw the tab content.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;
import android.widget.RadioGroup;

class MessageCheckedListener implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Outer class
	 */
	final MessageActivity messageActivity;
	
	MessageCheckedListener(MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d("MessageActivity", "checkedId : " + checkedId);
		messageActivity.currentTab = checkedId;
		messageActivity.tabGroup.check(checkedId);
		messageActivity.updateTabContent();
	}
};
