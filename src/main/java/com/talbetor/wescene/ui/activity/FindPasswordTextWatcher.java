/*
 * Enables the title-bar right text while text is being typed into the phone field, and disables it
 * otherwise.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.talbetor.wescene.R;

class FindPasswordTextWatcher implements TextWatcher {

    final FindPasswordActivity activity;

    FindPasswordTextWatcher(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of inserted characters, so the state follows the last edit, not the
        // field's length. Deleting one character of "138" leaves text in the field but gives count
        // 0, so the right text is disabled.
        if (count > 0) {
            activity.rightTextView.setEnabled(true);
            activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bar_right_text_selector));
        } else {
            activity.rightTextView.setEnabled(false);
            activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
