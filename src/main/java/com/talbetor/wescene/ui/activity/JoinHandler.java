/*
 * Applies paged participant-list results to the join screen. Message 0 replaces or appends a page
 * in the adapter and toggles the empty view, message 1 reports a network error, and message 2
 * reports that no pages remain. Each case calls onRefreshComplete so the pull-to-refresh widget
 * leaves its refreshing state.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

class JoinHandler extends Handler {

    final JoinActivity activity;

    JoinHandler(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                List handlerPartakeList = (List) msg.obj;
                // A null or empty list changes no data, but the spinner, the empty view and the
                // refresh state below are still updated.
                if (handlerPartakeList != null && !handlerPartakeList.isEmpty()) {
                    // loading is set by a pull-down refresh. In that case the page replaces the
                    // list and the flag is cleared; otherwise the page came from a pull-up and is
                    // added to what the adapter holds, e.g. 10 rows plus 10 new gives 20.
                    if (activity.loading) {
                        activity.loading = false;
                        activity.partakes = handlerPartakeList;
                        activity.partakeAdapter.setData(activity.partakes);
                        activity.partakeAdapter.notifyDataSetChanged();
                    } else {
                        activity.partakes = activity.partakeAdapter.getData();
                        // With nothing loaded yet, the incoming page is used as the list.
                        if (activity.partakes == null || activity.partakes.isEmpty()) {
                            activity.partakes = handlerPartakeList;
                        } else {
                            activity.partakes.addAll(handlerPartakeList);
                        }
                        activity.partakeAdapter.setData(activity.partakes);
                        activity.partakeAdapter.notifyDataSetChanged();
                    }
                }
                activity.progressBar.setVisibility(View.GONE);
                // The empty container shows whenever no participants are held, for example after a
                // first load that returned nothing.
                if (activity.partakes == null || activity.partakes.size() == 0) {
                    activity.container.setVisibility(View.VISIBLE);
                } else {
                    activity.container.setVisibility(View.GONE);
                }
                activity.refreshListView.onRefreshComplete();
                break;
            case 1:
                // A failure keeps whatever rows were already shown and only stops the spinner and
                // the refresh.
                activity.progressBar.setVisibility(View.GONE);
                activity.refreshListView.onRefreshComplete();
                ToastUtil.showToast(activity, R.string.network_error);
                break;
            case 2:
                ToastUtil.showToast(activity, R.string.no_more_data);
                activity.refreshListView.onRefreshComplete();
                break;
        }
    }
}
