/*
 * Sends every action click on a message item to MessageActivity's emoji dialog; the clicked
 * position is ignored.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.adapter.OnActionClickListener;

class MessageActionListener implements OnActionClickListener {

	/**
	 * Outer class
	 */
	final MessageActivity messageActivity;
	
	MessageActionListener (MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}
	@Override
	public void onActionClick(int position) {
		messageActivity.showEmojiDialog();
	}
};
