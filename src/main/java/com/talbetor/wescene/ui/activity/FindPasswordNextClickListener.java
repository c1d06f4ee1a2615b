/*
 * Dispatches taps on the second find-password screen. The left text hides the keyboard and closes
 * the screen, the right text validates the entered fields, and the next button requests an SMS
 * through sendSms().
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class FindPasswordNextClickListener implements View.OnClickListener {

    final FindPasswordNextActivity activity;

    FindPasswordNextClickListener(FindPasswordNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                // The keyboard is hidden only when a view has focus, because the window token is
                // read from that view.
                if (activity.getCurrentFocus() != null) {
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                }
                activity.finish();
                break;
            case R.id.right_text:
                activity.validateInput();
                break;
            case R.id.btn_next:
                activity.sendSms();
                break;
        }
    }
}
