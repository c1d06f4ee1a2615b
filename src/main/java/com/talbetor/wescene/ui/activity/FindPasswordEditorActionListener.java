/*
 * Makes the keyboard's Next action on the phone field run the same phone check as the title-bar
 * right text.
 */
package com.talbetor.wescene.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FindPasswordEditorActionListener implements TextView.OnEditorActionListener {

    final FindPasswordActivity activity;

    FindPasswordEditorActionListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.checkPhoneInput();
        }
        // Returning false leaves the action unconsumed, so the default handling for Next still
        // runs after the check.
        return false;
    }
}
