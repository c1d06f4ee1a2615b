package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.adapter.OnActionClickListener;

class MessageRefreshListener implements OnActionClickListener {

	/**
	 * Outer class
	 */
	final MessageActivity messageActivity;
	
	MessageRefreshListener (MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}
	@Override
	public void onActionClick(int position) {
		messageActivity.showEmojiDialog();
	}
};
