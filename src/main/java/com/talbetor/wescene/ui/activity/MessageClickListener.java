/*
 * Handles MessageActivity's title and emoji clicks. The left text closes the screen, the right
 * text toggles contact editing mode, and the emoji buttons switch between the emoji panel and the
 * keyboard.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talbetor.wescene.R;

class MessageClickListener implements View.OnClickListener {

	/**
	 * Outer class
	 */
	final MessageActivity messageActivity;
	
	MessageClickListener (MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			messageActivity.finish();
			break;
		case R.id.right_text:
			// Each branch flips editing before passing it to the adapter, so the adapter gets the
			// new mode. Leaving editing shows the delete label and left text and hides send;
			// entering shows the unedit label and send and hides the left text.
			if (messageActivity.editing) {
				messageActivity.rightTextView.setText(R.string.tab_delete);
				messageActivity.sendButton.setVisibility(View.GONE);
				messageActivity.rightTextView.setTextColor(messageActivity.getResources().getColor(R.color.common_title_bar_delete_bg));
				messageActivity.editing = !messageActivity.editing;
				messageActivity.leftTextView.setVisibility(View.VISIBLE);
				messageActivity.contactAdapter.setSelectable(messageActivity.editing);
				messageActivity.contactAdapter.notifyDataSetChanged();
			} else {
				messageActivity.rightTextView.setText(R.string.tab_unedit);
				messageActivity.sendButton.setVisibility(View.VISIBLE);
				messageActivity.rightTextView.setTextColor(messageActivity.getResources().getColor(R.color.common_title_bar_rightbtn_bg));
				messageActivity.editing = !messageActivity.editing;
				messageActivity.leftTextView.setVisibility(View.GONE);
				messageActivity.contactAdapter.setSelectable(messageActivity.editing);
				messageActivity.contactAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.emoji_ok_button:
			messageActivity.toggleEmojiPanel();
			break;
		case R.id.emoji_input:
			messageActivity.inputEdit.requestFocus();
			messageActivity.inputEdit.setFocusable(true);
			messageActivity.emojiContainer.setVisibility(View.GONE);
			// The keyboard is forced open with SHOW_FORCED after the emoji panel is hidden, and
			// ADJUST_RESIZE lets the window shrink to make room for it.
			messageActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			messageActivity.inputMethodManager.showSoftInput(messageActivity.inputEdit,
					InputMethodManager.SHOW_FORCED);
			break;
		}
		
	}
};
