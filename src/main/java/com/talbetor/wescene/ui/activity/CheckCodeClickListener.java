/*
 * Routes the verification-code screen's clicks: resend asks CheckCodeActivity for a new code,
 * submit reads and checks the typed code before sending it, and the left title text closes the
 * screen.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

class CheckCodeClickListener implements View.OnClickListener {

	/**
	 * Outer class
	 */
	final CheckCodeActivity checkCodeActivity;

	CheckCodeClickListener(CheckCodeActivity checkCodeActivity) {
		this.checkCodeActivity = checkCodeActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resend_button:
			// request verify code
			checkCodeActivity.requestVerifyCode();
			break;
		case R.id.submit_button:
			// hide the keyboard
			if (checkCodeActivity.getCurrentFocus() != null) {
				checkCodeActivity.inputMethodManager
						.hideSoftInputFromWindow(checkCodeActivity
								.getCurrentFocus().getApplicationWindowToken(),
								0);
			}

			if (checkCodeActivity.codeInput.getText() != null) {
				checkCodeActivity.verifyCode = checkCodeActivity.codeInput
						.getText().toString().trim();
			}

			// If the input text was null the previous verifyCode is kept, so this check covers
			// both a never-set code and one that is blank after trimming.
			if (checkCodeActivity.verifyCode == null
					|| checkCodeActivity.verifyCode.equals("")) {
				ToastUtil.showToast(checkCodeActivity,
						R.string.sign_up_code_empty);
			} else {
				// submit the verify code
				checkCodeActivity.submitVerifyCode();
			}
			break;
		case R.id.left_text:
			// hide the keyboard
			if (checkCodeActivity.getCurrentFocus() != null) {
				checkCodeActivity.inputMethodManager
						.hideSoftInputFromWindow(checkCodeActivity
								.getCurrentFocus().getApplicationWindowToken(),
								0);
			}
			checkCodeActivity.finish();
			break;
		}
	}
}
