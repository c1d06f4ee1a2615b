package com.talbetor.wescene.ui.nearby;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Paging for VideoListFragment. A pull down starts over at page 1. A pull up moves forward one page
 * while pages remain.
 */
class HotRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoListFragment fragment;

    HotRefreshListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Page numbers start at 1. refreshing is already true when the request goes out.
        fragment.currentPage = 1;
        fragment.refreshing = true;
        fragment.loadVideos();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // totalPages holds the total page count from the last response. For example, with totalPages
        // 3 and currentPage 3, no request is made and message 2 is sent.
        if (fragment.currentPage < fragment.totalPages) {
            fragment.currentPage++;
            fragment.loadVideos();
        } else {
            fragment.handler.sendEmptyMessage(2);
        }
    }
}
