/*
 * Drives the publish list's paging from pull gestures. A pull-down resets to page 1 and sets the
 * loading flag, so PublishHandler replaces the list. A pull-up asks for the next page only while
 * page is below totalPages. Both gestures stamp the refresh header with the current date and time
 * before they act.
 */
package com.talbetor.wescene.ui.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PublishRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PublishActivity activity;

    PublishRefreshListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新触发的动作
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The label shows the date and time of this pull in abbreviated form.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // The page is reset and loading is set before loadVideos, so the reply replaces the list
        // rather than being appended to it.
        activity.page = 1;
        activity.loading = true;
        activity.loadVideos();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // 上拉加载触发的动作
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // totalPages holds the page count from the last response. For example, on page 3 of 3
        // this sends message 5 instead of loading.
        if (activity.page < activity.totalPages) {
            // 如果当前页数小于页码数，可以继续加载，否则给出提示
            activity.page = activity.page + 1;
            activity.loadVideos();
        } else {
            activity.handler.sendEmptyMessage(5);
        }
    }
}
