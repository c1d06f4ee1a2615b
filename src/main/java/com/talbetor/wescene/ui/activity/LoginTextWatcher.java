package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps LoginActivity's login button and per-field clear buttons in step with the username and
 * password fields. Each instance watches one field, chosen by identity at construction.
 */
class LoginTextWatcher implements TextWatcher {

	/**
	 * Outer class
	 */
	final LoginActivity loginActivity;

	/**
	 * The editText that is watched
	 */
	private View watchedView;

	LoginTextWatcher(LoginActivity loginActivity, View watchedView) {
		this.loginActivity = loginActivity;
		this.watchedView = watchedView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The first branch handles an insertion (count > 0) or a field just emptied; the else
		// branch is a deletion that leaves text behind.
		if (count > 0 || s.length() == 0) {

			if (watchedView == loginActivity.usernameEdit) {
				// Typing enables login only when the other field already has text, and never
				// disables it here. For example, typing "a" with an empty password leaves the
				// button as it was and shows the clear button.
				if (count > 0) {
					if (loginActivity.passwordEdit.getText() != null
							&& loginActivity.passwordEdit.getText().length() > 0) {
						loginActivity.loginButton.setEnabled(true);
					}
					loginActivity.clearUsernameButton.setVisibility(View.VISIBLE);
				} else {
					loginActivity.loginButton.setEnabled(false);
					loginActivity.clearUsernameButton.setVisibility(View.GONE);
				}
			} else if (watchedView == loginActivity.passwordEdit) {
				if (count > 0) {
					if (loginActivity.usernameEdit.getText() != null
							&& loginActivity.usernameEdit.getText().length() > 0) {
						loginActivity.loginButton.setEnabled(true);
					}
					loginActivity.clearPasswordButton.setVisibility(View.VISIBLE);
				} else {
					loginActivity.loginButton.setEnabled(false);
					loginActivity.clearPasswordButton.setVisibility(View.GONE);
				}
			}
		} else {
			// After a partial delete the button is enabled only when both fields have text; the
			// two remaining branches both disable it.
			if (loginActivity.usernameEdit.getText() != null
					&& loginActivity.usernameEdit.getText().length() > 0
					&& loginActivity.passwordEdit.getText() != null
					&& loginActivity.passwordEdit.getText().length() > 0) {
				loginActivity.loginButton.setEnabled(true);
			} else if (loginActivity.passwordEdit.getText() != null
					&& loginActivity.passwordEdit.getText().length() > 0) {
				loginActivity.loginButton.setEnabled(false);
			} else {
				loginActivity.loginButton.setEnabled(false);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
};
