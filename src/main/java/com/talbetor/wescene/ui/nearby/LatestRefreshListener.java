/*
 * Drives paging for LatestFragment. A pull down reloads page 1 with reloadRequested set, so the
 * reply replaces the list. A pull up asks for the next page, which is merged, or posts message 2
 * when no pages remain.
 */
package com.talbetor.wescene.ui.nearby;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LatestRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final LatestFragment fragment;

	LatestRefreshListener(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pulls stamp the refresh header with the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

		fragment.currentPage = 1;
		fragment.reloadRequested = true;
		fragment.loadVideos();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

		// Example: totalPages 4 and currentPage 2 ask for page 3. At currentPage 4, message 2
		// shows the last-page toast and ends the refresh.
		if (fragment.currentPage < fragment.totalPages) {
			fragment.currentPage++;
			fragment.loadVideos();
		} else {
			fragment.handler.sendEmptyMessage(2);
		}
	}
}
