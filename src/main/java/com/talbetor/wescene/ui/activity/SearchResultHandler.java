/*
 * Applies search results on the UI thread. Message 0 carries one page as a List of Video, message
 * 1 means the search failed, and message 2 means there are no more pages. All three end the
 * pull-to-refresh indicator. For message 0, hasMore decides between appending the page to the
 * adapter's list (load more) and replacing it (new search). The append path resets hasMore, so the
 * next result replaces the list unless another page request sets the flag again.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

class SearchResultHandler extends Handler {

    final SearchActivity activity;

    SearchResultHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Unchecked cast: obj must be a List of Video or null.
                List<Video> newVideoList = (List<Video>) msg.obj;

                if (newVideoList != null && newVideoList.size() > 0) {
                    // The hint shows the activity's resultCount, not the size of this page.
                    activity.hintText.setText(String.valueOf(activity.resultCount));
                    activity.resultList.setVisibility(View.VISIBLE);
                    activity.searchBarLayout.setVisibility(View.VISIBLE);

                    if (activity.hasMore) {
                        activity.hasMore = false;
                        // Appends in place to the list the adapter holds; for example, 20 shown
                        // plus 20 new gives 40. If that list is null or empty, the new page is
                        // used instead.
                        activity.videoList = activity.videoAdapter.getVideos();
                        if (activity.videoList != null && !activity.videoList.isEmpty()) {
                            activity.videoList.addAll(newVideoList);
                        } else {
                            activity.videoList = newVideoList;
                        }
                    } else {
                        // The list cleared here can be the same object the adapter holds (it is
                        // after an append), which is why setVideos below installs the replacement.
                        if (activity.videoList != null) {
                            activity.videoList.clear();
                        }
                        activity.videoList = newVideoList;
                        // The highlight keyword is updated only on a new search, not when
                        // appending pages.
                        activity.videoAdapter.setKeyword(activity.keyword);
                    }

                    activity.videoAdapter.setVideos(activity.videoList);
                    activity.videoAdapter.notifyDataSetChanged();

                } else {
                    // A null or empty page shows a count of "0" and hides the list, even during
                    // load more. hasMore is left as it was on this path.
                    activity.hintText.setText("0");
                    activity.searchBarLayout.setVisibility(View.VISIBLE);
                    activity.resultList.setVisibility(View.GONE);
                }

                activity.loadingBar.setVisibility(View.GONE);
                activity.resultList.onRefreshComplete();
                break;

            case 1:
                ToastUtil.showToast(activity, "搜索失败，请重新搜索");
                activity.resultList.onRefreshComplete();
                break;

            case 2:
                ToastUtil.showToast(activity, R.string.at_last_message);
                activity.resultList.onRefreshComplete();
                break;

            default:
                break;
        }
    }
}
