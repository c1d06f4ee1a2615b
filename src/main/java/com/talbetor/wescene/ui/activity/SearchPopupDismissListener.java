/*
 * When the sort popup is dismissed, hides the down arrow and shows the up arrow again;
 * SearchClickListener reopens the popup from that up arrow.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {

    final SearchActivity activity;

    SearchPopupDismissListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.arrowDownButton.setVisibility(View.GONE);
        activity.arrowUpButton.setVisibility(View.VISIBLE);
    }
}
