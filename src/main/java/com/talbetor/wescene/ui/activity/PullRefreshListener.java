/*
 * Drives comment paging for the detail screen's pull-to-refresh list. Pulling down restarts at
 * page 1, pulling up moves to the next page, and both then call activity.loadComments() after
 * setting commentPage. Both gestures also refresh the list's "last updated" label with the current
 * abbreviated date and time.
 */
package com.talbetor.wescene.ui.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 评论列表回调监听器
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final VideoDetailActivity activity;

    PullRefreshListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity
                        .getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils
                        .FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 进行下拉刷新
        activity.commentPage = 1;    // 从头开始获取评论
        // 重新获取评论
        activity.loading = true;
        // Only the pull-down path sets loading to true before loading. Pull-up leaves that flag as
        // it is.
        activity.loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(activity
                        .getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils
                        .FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 获取后一页评论
        if (activity.commentPage < activity.commentPageCount) {    // 页数比当前要大
            activity.commentPage += 1;
            activity.loadComments();
        } else {
            activity.handler.sendEmptyMessage(6); // 提示没有更多评论
        }
    }

}
