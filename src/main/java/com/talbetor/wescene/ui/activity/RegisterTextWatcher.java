/*
 * Keeps the register button's enabled state and the clear buttons in step with typing in the
 * account and password fields. Each instance serves one field, held in view. Android passes count,
 * the number of characters inserted by this edit. An insertion enables the button if the other
 * field already has text and shows this field's clear button. A pure deletion enables the button
 * if either field still has text.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    /**
     * The field this watcher serves, compared by reference with accountInput and passwordInput;
     * for any other view, insertions change nothing.
     */
    private View view;

    RegisterTextWatcher(RegisterActivity activity, View v) {
        this.activity = activity;
        this.view = v;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just added: typing "a" gives 1, and deleting a
        // character gives 0, which goes to the else branch.
        if (count > 0) {
            if (view == activity.accountInput) {
                if (count > 0) {
                    if (activity.passwordInput.getText() != null && activity.passwordInput.getText().length() > 0) {
                        activity.registerButton.setEnabled(true);
                    }
                    activity.clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    activity.registerButton.setEnabled(false);
                    activity.clearAccountButton.setVisibility(View.GONE);
                }
            } else if (view == activity.passwordInput) {
                if (count > 0) {
                    if (activity.accountInput.getText() != null && activity.accountInput.getText().length() > 0) {
                        activity.registerButton.setEnabled(true);
                    }
                    activity.clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    activity.registerButton.setEnabled(false);
                    activity.clearPasswordButton.setVisibility(View.GONE);
                }
            }
        } else {
            // On deletion the check ignores which field changed, so the button stays enabled while
            // either field is non-empty. For example, clearing the password while the account
            // holds "138" keeps it enabled. The clear buttons are not touched on this path.
            if (activity.accountInput.getText() != null && activity.accountInput.getText().length() > 0) {
                activity.registerButton.setEnabled(true);
            } else if (activity.passwordInput.getText() != null && activity.passwordInput.getText().length() > 0) {
                activity.registerButton.setEnabled(true);
            } else {
                activity.registerButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
