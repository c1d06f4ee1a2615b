/*
 * Handles a tap on a row of the sort popup. It closes the popup, hides the down arrow and shows
 * the up arrow, and puts the chosen option's text in the label. It then stores the row index and
 * hands the same option to the adapter as its filter.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchSortItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchSortItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long id) {

        activity.sortPopup.dismiss();
        activity.arrowDownButton.setVisibility(View.GONE);
        activity.arrowUpButton.setVisibility(View.VISIBLE);
        activity.sortLabel.setText(activity.sortOptions[position]);
        activity.selectedSortIndex = position;
        activity.sortAdapter.setFilter(activity.sortOptions[position]);
        // The adapter is notified only after setFilter, so the redraw uses the new filter.
        activity.sortAdapter.notifyDataSetChanged();
    }
}
