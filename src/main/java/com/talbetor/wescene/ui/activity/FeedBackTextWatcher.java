/*
 * Enables the submit text of FeedBackActivity in the background color while the feedback field has
 * text. When the field is empty, it disables the submit text and shows it in the feed_back color.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.talbetor.wescene.R;

class FeedBackTextWatcher implements TextWatcher {
	
	final FeedBackActivity activity;
	
	public FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count is the number of characters just inserted, so any insertion enables submit at
		// once. After a deletion count is 0 and the remaining text decides: deleting one of three
		// characters keeps submit on, and deleting the last turns it off.
		if(count > 0){
			activity.rightTextView.setEnabled(true);
			activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.background));
		}else{
			if(activity.feedbackEdit.getText()!=null && activity.feedbackEdit.getText().toString().length()>0){
				activity.rightTextView.setEnabled(true);
				activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.background));
			}else{
				activity.rightTextView.setEnabled(false);
				activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.feed_back));
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void afterTextChanged(Editable s) {}

}
