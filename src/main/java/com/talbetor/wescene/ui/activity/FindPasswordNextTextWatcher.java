/*
 * Keeps the title-bar confirm text enabled only while both the check-code field and the
 * new-password field hold text. One instance is attached to each field. The watched view tells
 * which field changed, so the code can check the other one.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talbetor.wescene.R;

class FindPasswordNextTextWatcher implements TextWatcher {

    final FindPasswordNextActivity activity;

    /**
     * Compared by reference with the activity's two edit fields; a view that matches neither
     * causes no change when text is inserted.
     */
    private View watchedView;

    FindPasswordNextTextWatcher(FindPasswordNextActivity activity, View watchedView) {
        this.activity = activity;
        this.watchedView = watchedView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, so a positive count means the watched
        // field now has text and only the other field needs checking. A deletion gives count 0 and
        // goes to the full check below.
        if (count > 0) {
            if (watchedView == activity.checkCodeEdit) {
                if (count > 0) {
                    // Enables only when the new-password field is non-empty as well; otherwise the
                    // current enabled state and color are left unchanged.
                    if (activity.newPasswordEdit.getText() != null && activity.newPasswordEdit.getText().length() > 0) {
                        activity.rightTextView.setEnabled(true);
                        activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bar_right_text_selector));
                    }
                } else {
                    activity.rightTextView.setEnabled(false);
                    activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
                }
            } else if (watchedView == activity.newPasswordEdit) {
                if (count > 0) {
                    // Mirror of the branch above: typing a password enables the confirm text only
                    // when a check code is already entered.
                    if (activity.checkCodeEdit.getText() != null && activity.checkCodeEdit.getText().length() > 0) {
                        activity.rightTextView.setEnabled(true);
                        activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bar_right_text_selector));
                    }
                } else {
                    activity.rightTextView.setEnabled(false);
                    activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
                }
            }
        } else {
            // After a deletion both fields are read again, and the confirm text is enabled only
            // when both hold text. For example, code "12" with an empty password disables it. Both
            // remaining branches disable.
            if (activity.checkCodeEdit.getText() != null && activity.checkCodeEdit.getText().length() > 0
                    && activity.newPasswordEdit.getText() != null && activity.newPasswordEdit.getText().length() > 0) {
                activity.rightTextView.setEnabled(true);
                activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bar_right_text_selector));
            } else if (activity.newPasswordEdit.getText() != null && activity.newPasswordEdit.getText().length() > 0) {
                activity.rightTextView.setEnabled(false);
                activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
            } else {
                activity.rightTextView.setEnabled(false);
                activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
