/*
 * Drives paging for the join list. Pulling down resets to page 1 and sets the loading flag so that
 * JoinHandler replaces the list. Pulling up moves to the next page while pages remain. Both
 * directions set the refresh header to the current date and time.
 */
package com.talbetor.wescene.ui.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JoinRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final JoinActivity activity;

    JoinRefreshListener(JoinActivity activity) {
        this.activity = activity;
    }

    // pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.page = 1;
        // loading must be set before the request so that the result replaces the list instead of
        // being appended.
        activity.loading = true;
        activity.loadPartakes();
    }

    // pull up: load the next page if there is one
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // totalPage is set from the last PartakeCallback result; at page 3 of 3, message 2 is sent
        // and no request is made.
        if (activity.page < activity.totalPage) {
            activity.page++;
            activity.loadPartakes();
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
