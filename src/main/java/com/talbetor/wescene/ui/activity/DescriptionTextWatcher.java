/*
 * Caps the video description at 140 characters and shows how many are left in the word-count text.
 * onTextChanged stores the current text, and afterTextChanged uses it to update the counter or
 * trim the overflow.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DescriptionTextWatcher implements TextWatcher {
	
	final VideoDescriptionActivity activity;
	
	DescriptionTextWatcher(VideoDescriptionActivity activity) {
		this.activity = activity;
	}
	
	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = activity.descriptionInput.getSelectionStart();
		selectionEnd = activity.descriptionInput.getSelectionEnd();
		// With 100 characters the counter shows 40. Past 140 it shows 0, the character before the
		// cursor (plus any selection) is removed, and the cursor goes back to the stored start
		// index.
		if (text.length() <= 140) { // 描述文字小于等于140字
			activity.wordCountText.setText(String.valueOf(140 - text.length()));
		} else { // 超过140字，即可截止
			activity.wordCountText.setText("0");
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			activity.descriptionInput.setText(s);
			activity.descriptionInput.setSelection(tempSelection);
		}
	}

}
