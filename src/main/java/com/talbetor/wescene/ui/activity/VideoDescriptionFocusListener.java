/*
 * Shows the title clear button only when the title field gains focus while holding text, and
 * always hides it when focus is lost. Gaining focus with an empty title leaves the button as it
 * was.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

class VideoDescriptionFocusListener implements View.OnFocusChangeListener {
	
	final VideoDescriptionActivity activity;
	
	VideoDescriptionFocusListener(VideoDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) { // 失去焦点
			activity.closeButton.setVisibility(View.GONE);
		} else {
			if (activity.titleInput.getText() != null
					&& activity.titleInput.getText().length() > 0) {
				activity.closeButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
