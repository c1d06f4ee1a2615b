/*
 * Hides the name or address clear button when its field loses focus. LengthLimitTextWatcher shows
 * the buttons again when text is typed, and gaining focus changes nothing here.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class ModifyInfoFocusListener implements View.OnFocusChangeListener {

	/**
	 * Outer class
	 */
	final ModifyInfoActivity modifyInfoActivity;

	ModifyInfoFocusListener(ModifyInfoActivity modifyInfoActivity) {
		this.modifyInfoActivity = modifyInfoActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.name_edit:
			if (!hasFocus) {
				modifyInfoActivity.nameClearButton.setVisibility(View.GONE);
			}
			break;
		case R.id.address_edit:
			if (!hasFocus) {
				modifyInfoActivity.addressClearButton.setVisibility(View.GONE);
			}
			break;
		}
	}
};
