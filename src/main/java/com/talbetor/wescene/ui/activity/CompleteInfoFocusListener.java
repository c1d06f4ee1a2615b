/*
 * Hides the confirm button of CompleteInfoActivity, which clears the nickname, whenever the
 * watched view loses focus; gaining focus leaves it as it is.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

class CompleteInfoFocusListener implements View.OnFocusChangeListener{
	
	final CompleteInfoActivity activity;
	
	CompleteInfoFocusListener(CompleteInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus){
			activity.confirmButton.setVisibility(View.GONE);
		}
	}
}
