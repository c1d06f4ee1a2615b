/*
 * Handles pull-to-refresh on the result list. Pulling down does nothing. Pulling up stamps the
 * current date and time on the loading label and then either requests the next page or, on the
 * last page, posts message 2. The result handler then shows the end-of-list toast and completes
 * the refresh.
 */
package com.talbetor.wescene.ui.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(
                activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // For example, page 2 of 3 becomes 3 and searches, and hasMore tells SearchResultHandler
        // to append rather than replace. At page 3 of 3, message 2 is sent instead.
        if (activity.pageNumber < activity.pageCount) {
            activity.pageNumber++;
            activity.hasMore = true;
            activity.searchVideos();
        } else {
            activity.messageHandler.sendEmptyMessage(2);
        }
    }
}
