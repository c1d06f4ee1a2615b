/*
 * Shows the clear button of the account or password field when that field gains focus while
 * holding text, and hides it whenever the field loses focus.
 */
package com.talbetor.wescene.ui.nearby;

import android.view.View;

import com.talbetor.wescene.R;

class LoginFocusListener implements View.OnFocusChangeListener {

	final LoginFragment loginFragment;

	LoginFocusListener(LoginFragment loginFragment) {
		super();
		this.loginFragment = loginFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {
		case R.id.edit_account:
			if (hasFocus) {
				// Gaining focus with empty text leaves the clear button's visibility unchanged.
				if (loginFragment.accountEdit.getText() != null && loginFragment.accountEdit.getText().length() > 0) {
					loginFragment.clearAccountButton.setVisibility(View.VISIBLE);
				}
			} else {
				loginFragment.clearAccountButton.setVisibility(View.GONE);
			}
			break;
		case R.id.edit_password:
			if (hasFocus) {
				if (loginFragment.passwordEdit.getText() != null && loginFragment.passwordEdit.getText().length() > 0) {
					loginFragment.clearPasswordButton.setVisibility(View.VISIBLE);
				}
			} else {
				loginFragment.clearPasswordButton.setVisibility(View.GONE);
			}
			break;
		}
	}
}
