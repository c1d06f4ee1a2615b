/*
 * Handles the login screen's buttons by view id. Login validates the input and sends it, register
 * and forgotten password open their activities, and each clear button empties its field and hides
 * itself. The listener reads and writes the account and password fields of the LoginFragment it
 * was given.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.activity.FindPasswordActivity;
import com.talbetor.wescene.ui.activity.RegisterActivity;
import com.talbetor.wescene.util.Md5Util;
import com.talbetor.wescene.util.ToastUtil;

class LoginButtonListener implements View.OnClickListener {

	final LoginFragment loginFragment;

	LoginButtonListener(LoginFragment loginFragment) {
		super();
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_login:
			// The trimmed text is copied into the fragment, e.g. "  abc " becomes "abc". A null
			// getText keeps the previous value, and the empty checks below catch a value that was
			// never set.
			if (loginFragment.accountEdit.getText() != null) {
				loginFragment.account = loginFragment.accountEdit.getText().toString().trim();
			}
			if (loginFragment.passwordEdit.getText() != null) {
				loginFragment.password = loginFragment.passwordEdit.getText().toString().trim();
			}
			// The account is checked first, so when both fields are empty only the account toast
			// shows.
			if (loginFragment.account == null || loginFragment.account.equals("")) {
				ToastUtil.showToast(loginFragment.getActivity(), R.string.account_is_null);
			} else if (loginFragment.password == null || loginFragment.password.equals("")) {
				ToastUtil.showToast(loginFragment.getActivity(), R.string.password_is_null);
			} else {
				// The password is replaced by Md5Util.md5Hex of its bytes in the platform default
				// charset, and login sends that value. Each click rereads the field first, so the
				// stored value is never hashed twice.
				loginFragment.password = Md5Util.md5Hex(loginFragment.password.getBytes());
				loginFragment.login();
			}
			break;
		case R.id.tv_register:
			intent = new Intent(loginFragment.getActivity(), RegisterActivity.class);
			loginFragment.startActivity(intent);
			break;
		case R.id.tv_forget_password:
			// 找回密码
			intent = new Intent(loginFragment.getActivity(), FindPasswordActivity.class);
			loginFragment.startActivity(intent);
			break;
		case R.id.btn_clear_account:
			loginFragment.accountEdit.setText("");
			loginFragment.clearAccountButton.setVisibility(View.GONE);
			break;
		case R.id.btn_clear_password:
			loginFragment.passwordEdit.setText("");
			loginFragment.clearPasswordButton.setVisibility(View.GONE);
			break;
		}

	}
}
