/*
 * Drives paging of the favorites list from pull gestures. Each gesture first stamps the current
 * date and time as the last-updated label. Pull-down resets page to 1 and sets editMode, so the
 * handler replaces the list. Pull-up advances page only while it is below nextPage, which the
 * favorites response sets to the total page count.
 */
package com.talbetor.wescene.ui.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	final CollectionActivity activity;
	
	CollectionRefreshListener(CollectionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.page = 1;
		activity.editMode = true;
		activity.loadVideos();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With page 3 and nextPage 3 no request is sent; code 4 makes the handler show the no-more
		// prompt and end the refresh.
		if (activity.page < activity.nextPage) {
			activity.page++;
			activity.loadVideos();
		} else {
			activity.handler.sendEmptyMessage(4);
		}
	}

}
