/*
 * Keeps the login button and the watched field's clear button in step with the account and
 * password text. One instance is made per field, and it tells them apart by comparing its stored
 * view with the fragment's two edit fields.
 */
package com.talbetor.wescene.ui.nearby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginTextWatcher implements TextWatcher {

	final LoginFragment loginFragment;
	private View watchedView;

	LoginTextWatcher(LoginFragment loginFragment, View view) {
		super();
		this.loginFragment = loginFragment;
		this.watchedView = view;

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count > 0 means characters were inserted, and s.length() == 0 means the field was
		// emptied. An insertion enables login only if the other field has text and never disables
		// it. Emptying a field disables login and hides that field's clear button.
		if (count > 0 || s.length() == 0) {
			if (watchedView == loginFragment.accountEdit) {
				if (count > 0) {
					if (loginFragment.passwordEdit.getText() != null && loginFragment.passwordEdit.getText().length() > 0) {
						loginFragment.loginButton.setEnabled(true);
					}
					loginFragment.clearAccountButton.setVisibility(View.VISIBLE);
				} else {
					loginFragment.loginButton.setEnabled(false);
					loginFragment.clearAccountButton.setVisibility(View.GONE);
				}
			} else if (watchedView == loginFragment.passwordEdit) {
				if (count > 0) {
					if (loginFragment.accountEdit.getText() != null && loginFragment.accountEdit.getText().length() > 0) {
						loginFragment.loginButton.setEnabled(true);
					}
					loginFragment.clearPasswordButton.setVisibility(View.VISIBLE);
				} else {
					loginFragment.loginButton.setEnabled(false);
					loginFragment.clearPasswordButton.setVisibility(View.GONE);
				}
			}
		} else {
			// A deletion that leaves text, e.g. "ab" to "a" with count 0, rechecks both fields and
			// enables login only when both are non-empty.
			if (loginFragment.accountEdit.getText() != null && loginFragment.accountEdit.getText().length() > 0
					&& loginFragment.passwordEdit.getText() != null && loginFragment.passwordEdit.getText().length() > 0) {
				loginFragment.loginButton.setEnabled(true);
			} else {
				loginFragment.loginButton.setEnabled(false);
			}
		}
	}
}
