/*
 * Shows each registration field's clear button only while that field has focus and holds text, and
 * hides it when focus leaves. Gaining focus on an empty field leaves the button's visibility as it
 * was. RegisterTextWatcher also changes these same buttons as text is typed.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class RegisterFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus changes on views with any other id are ignored.
        switch (view.getId()) {
            case R.id.register_account_input:
                if (hasFocus) {
                    if (activity.accountInput.getText() != null && activity.accountInput.getText().length() > 0) {
                        activity.clearAccountButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.clearAccountButton.setVisibility(View.GONE);
                }
                break;
            case R.id.register_password_input:
                if (hasFocus) {
                    if (activity.passwordInput.getText() != null && activity.passwordInput.getText().length() > 0) {
                        activity.clearPasswordButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.clearPasswordButton.setVisibility(View.GONE);
                }
                break;
        }
    }
}
