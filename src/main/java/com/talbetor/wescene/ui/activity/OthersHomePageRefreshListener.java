/*
 * Pull-to-refresh callbacks for the other user's page. Pulling down does nothing. Pulling up only
 * sets the loading layout's last-updated label to the current date and time and loads no data
 * here.
 */
package com.talbetor.wescene.ui.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新监听类
 */
class OthersHomePageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final OthersHomePageActivity activity;

    OthersHomePageRefreshListener(OthersHomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flags ask for both time and date, with all fields abbreviated, formatted for the
        // application context.
        String label = DateUtils.formatDateTime(activity
                        .getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy()
                .setLastUpdatedLabel(label);
    }

}
