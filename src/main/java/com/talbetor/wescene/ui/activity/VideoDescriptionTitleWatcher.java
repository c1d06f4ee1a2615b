/*
 * Keeps the activity's rightTextView enabled and its closeButton visible while titleInput holds
 * text, and disables and hides them once it is empty.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VideoDescriptionTitleWatcher implements TextWatcher {
	
	final VideoDescriptionActivity activity;
	
	public VideoDescriptionTitleWatcher(VideoDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A positive count means characters were just inserted, so the field cannot be empty.
		// Otherwise the current titleInput text decides; for example, deleting one of three
		// characters keeps both controls on.
		if (count > 0) {
			activity.rightTextView.setEnabled(true);
			activity.closeButton.setVisibility(View.VISIBLE);
		} else {
			if (activity.titleInput.getText() == null
					|| activity.titleInput.getText().toString().length() <= 0) {
				activity.rightTextView.setEnabled(false);
				activity.closeButton.setVisibility(View.GONE);
			} else {
				activity.rightTextView.setEnabled(true);
				activity.closeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	
}
