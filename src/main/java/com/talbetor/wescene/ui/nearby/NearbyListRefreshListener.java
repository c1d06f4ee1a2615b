/*
 * Handles both pull gestures of the nearby list. Each one stamps the loading layout with the
 * current date and time. A pull-down restarts from page 1 in refresh mode, and a pull-up moves
 * currentPage forward when another page exists.
 */
package com.talbetor.wescene.ui.nearby;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NearbyListRefreshListener
    implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    final NearbyListFragment fragment;

    NearbyListRefreshListener(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    // pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        String s = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pulltorefreshbase.getLoadingLayoutProxy().setLastUpdatedLabel(s);
        fragment.currentPage = 1;
        fragment.refreshing = true;
        fragment.loadVideos();
    }

    // pull up: load the next page if there is one
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        String s = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pulltorefreshbase.getLoadingLayoutProxy().setLastUpdatedLabel(s);
        // For example, with currentPage 2 and totalPages 3, page 3 is requested. At 3 of 3,
        // message 2 is posted, which shows the no-more-data toast and ends the pull animation.
        if (fragment.currentPage < fragment.totalPages)
        {
            // refreshing is not set here, so the handler merges this page into the shown list
            // unless a refresh is still pending.
            fragment.currentPage = 1 + fragment.currentPage;
            fragment.loadVideos();
            return;
        } else
        {
            fragment.handler.sendEmptyMessage(2);
            return;
        }
    }
}
