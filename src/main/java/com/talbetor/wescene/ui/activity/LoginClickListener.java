/*
 * Handles taps on the login screen. The clear buttons empty their field and hide themselves. The
 * login button validates and hashes the input before calling login(). The remaining links open
 * registration or password recovery, or close the screen.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.Md5Util;
import com.talbetor.wescene.util.ToastUtil;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_username_clear:
                activity.usernameEdit.setText("");
                activity.clearUsernameButton.setVisibility(View.GONE);
                break;
            case R.id.login_password_clear:
                activity.passwordEdit.setText("");
                activity.clearPasswordButton.setVisibility(View.GONE);
                break;
            case R.id.login_button:
                if (activity.getCurrentFocus() != null) {
                    // The keyboard is hidden only when a view has focus, because the window token
                    // is read from that view.
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                }
                // Values are trimmed, so input of only spaces counts as empty and triggers the
                // matching toast.
                if (activity.usernameEdit.getText() != null) {
                    activity.username = activity.usernameEdit.getText().toString().trim();
                }
                if (activity.passwordEdit.getText() != null) {
                    activity.password = activity.passwordEdit.getText().toString().trim();
                }
                // The phone check runs first, so with both fields empty only the phone toast
                // appears.
                if (activity.username == null || activity.username.equals("")) {
                    ToastUtil.showToast(activity, R.string.phone_num_not_null);
                } else {
                    if (activity.password == null || activity.password.equals("")) {
                        ToastUtil.showToast(activity, R.string.password_not_null);
                    } else {
                        // The trimmed password is replaced in activity.password by its MD5 hex
                        // digest before login() runs, so login() finds the digest there and not
                        // the typed text.
                        activity.password = Md5Util.md5Hex(activity.password.getBytes());
                        activity.login();
                    }
                }
                break;
            case R.id.register_text:
                // Registration opens on top of this screen, which stays open.
                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.forget_password_text:
                Intent findPasswordIntent = new Intent(activity, FindPasswordActivity.class);
                activity.startActivity(findPasswordIntent);
                break;
            case R.id.left_text:
                activity.finish();
                break;
        }
    }
}
