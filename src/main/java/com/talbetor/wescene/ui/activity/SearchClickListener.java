/*
 * Dispatches clicks on the search screen. The left text closes it, the clear button empties the
 * input, and the filter area or up arrow hides the keyboard and opens the sort popup. The empty
 * area brings back the search field with the keyboard, and the sort label forces the keyboard
 * open.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talbetor.wescene.R;

class SearchClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                // Unlike the other branches, this one checks both the focused view and its window
                // token for null before hiding the keyboard.
                if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                activity.finish();
                break;
            case R.id.clear_button:
                activity.searchInput.setText("");
                activity.clearButton.setVisibility(View.GONE);
                break;
            // Both ids share one branch, so tapping the filter area or the up arrow opens the same
            // popup.
            case R.id.filter_layout:
            case R.id.sort_arrow_up:
                if (activity.getCurrentFocus() != null) {
                    activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                }
                activity.showSortPopup();
                break;
            // Hides the filter layout and shows the empty layout. Focus is requested before
            // showSoftInput, which acts on the focused search field, and SHOW_FORCED opens the
            // keyboard even without a direct tap on the field.
            case R.id.empty_layout:
                activity.filterLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.searchInput.requestFocus();
                activity.searchInput.setFocusable(true);
                activity.inputManager.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.sort_label:
                activity.inputManager.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED);
                break;
            default:
                break;
        }
    }
}
