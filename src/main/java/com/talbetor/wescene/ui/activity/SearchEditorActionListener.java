/*
 * Starts a new search when the keyboard's search action fires. It takes a snapshot of the keyword,
 * resets pageNumber to 1, derives timeRange from the selected sort option, and hides the keyboard.
 * It then searches unless the keyword is empty.
 */
package com.talbetor.wescene.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talbetor.wescene.util.ToastUtil;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.keyword = activity.searchInput.getText().toString();
            activity.pageNumber = 1;

            // Index 0 means no time filter (0). Index n parses filterOptions[n-1] as an integer;
            // for example, index 2 reads filterOptions[1].
            if (activity.selectedSortIndex == 0) {
                activity.timeRange = 0;
            } else {
                activity.timeRange = Integer.parseInt(activity.filterOptions[activity.selectedSortIndex - 1]);
            }

            if (activity.getCurrentFocus() != null) {
                activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
            }

            // The keyword is not trimmed, so text made only of spaces still triggers a search.
            if (activity.keyword == null || activity.keyword.equals("")) {
                ToastUtil.showToast(activity, "请输入关键字");
            } else {
                activity.searchVideos();
            }
        }
        // Returns false on every path, so the action is not marked as consumed.
        return false;
    }
}
