/*
 * Keeps the submit text and the nickname confirm button of CompleteInfoActivity in step with the
 * watched text.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CompleteInfoTextWatcher implements TextWatcher {
	
	final CompleteInfoActivity activity;
	
	public CompleteInfoTextWatcher(CompleteInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count is the number of characters just inserted, so typing or pasting enables submit and
		// shows the confirm button. On a deletion count is 0, and submit stays on while any
		// nickname text remains; the confirm button is not hidden here.
		if(count > 0){
			activity.rightTextView.setEnabled(true);
			activity.confirmButton.setVisibility(View.VISIBLE);
		}else{
			if(activity.nicknameEdit.getText()!=null && activity.nicknameEdit.getText().length()>0){
				activity.rightTextView.setEnabled(true);
			}else{
				activity.rightTextView.setEnabled(false);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void afterTextChanged(Editable s) {}

}
