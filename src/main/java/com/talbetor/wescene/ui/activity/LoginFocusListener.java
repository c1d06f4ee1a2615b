/*
 * Shows each login field's clear button only while that field has focus and holds text, and hides
 * it as soon as focus leaves.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class LoginFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_username:
                if (!hasFocus) {
                    activity.clearUsernameButton.setVisibility(View.GONE);
                } else {
                    // Gaining focus on an empty field leaves the button unchanged.
                    if (activity.usernameEdit.getText() != null && activity.usernameEdit.getText().length() > 0) {
                        activity.clearUsernameButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.login_password:
                if (!hasFocus) {
                    activity.clearPasswordButton.setVisibility(View.GONE);
                } else {
                    if (activity.passwordEdit.getText() != null && activity.passwordEdit.getText().length() > 0) {
                        activity.clearPasswordButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
