/*
 * Ties the submit text and the backButton visibility of VideoEditActivity to whether the title
 * field has text.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VideoEditTextWatcher implements TextWatcher {
	
	final VideoEditActivity activity;

	public VideoEditTextWatcher(VideoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count counts inserted characters, so typing or pasting enables submit and shows
		// backButton at once. After a deletion the title's remaining length decides, and clearing
		// the last character disables submit and hides backButton.
		if(count > 0){
			activity.rightTextView.setEnabled(true);
			activity.backButton.setVisibility(View.VISIBLE);
		}else{
			if(activity.titleEdit.getText()!=null && activity.titleEdit.getText().toString().length()>0){
				activity.rightTextView.setEnabled(true);
				activity.backButton.setVisibility(View.VISIBLE);
			}else{
				activity.rightTextView.setEnabled(false);
				activity.backButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void afterTextChanged(Editable s) {}

}
