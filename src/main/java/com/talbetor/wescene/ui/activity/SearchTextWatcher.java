/*
 * Shows the search field's clear button while the input holds text, and hides it when the field is
 * empty. INVISIBLE keeps the button's space in the layout, unlike the GONE set by
 * SearchClickListener.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An insertion always shows the button. A deletion re-checks the remaining text: deleting
        // one character of "ab" keeps it visible, and deleting the last one hides it.
        if (count > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            if (activity.searchInput.getText() != null
                    && activity.searchInput.getText().toString().length() > 0) {
                activity.clearButton.setVisibility(View.VISIBLE);
            } else {
                activity.clearButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
