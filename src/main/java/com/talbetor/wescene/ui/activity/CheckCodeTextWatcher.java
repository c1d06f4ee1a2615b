/*
 * Enables the activity's submit button only while the code input holds text, and checks again on
 * every text change.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CheckCodeTextWatcher implements TextWatcher {
	
	final CheckCodeActivity activity;
	
	public CheckCodeTextWatcher(CheckCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A positive count means characters were just inserted. Otherwise, for example after a
		// deletion, the field's current length decides, so deleting one of three characters leaves
		// the button enabled.
		if (count > 0) {
			activity.submitButton.setEnabled(true);
		} else if (activity.codeInput.getText() != null && activity.codeInput.getText().length() > 0) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
}
