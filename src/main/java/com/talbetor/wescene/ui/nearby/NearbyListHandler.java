/*
 * Applies the result of a nearby request to NearbyListFragment's views and shared state. For
 * message 0, on a refresh or when the adapter has no videos yet, the first video becomes the
 * header and the rest replace the list; otherwise mergeVideos appends only unseen videos. An empty
 * result or message 1 shows the empty view and hides the header, while message 2 only shows a
 * toast. Every handled message ends the pull animation.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

// 0: page loaded, 1: load failed, 2: no more pages
class NearbyListHandler extends Handler
{

    final NearbyListFragment fragment;

    NearbyListHandler(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
        case 0:
            // This is an unchecked cast; the list comes from NearbyListResponseHandler and may be
            // null.
            List<Video> list = (List<Video>)message.obj;
            if (list != null && !list.isEmpty())
            {
                fragment.headerView.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                if (fragment.refreshing)
                {
                    // first video goes to the header
                    fragment.currentVideo = list.get(0);
                    fragment.showVideo(fragment.currentVideo);
                    // Taking the header video out keeps it off the list, so list position 2 is
                    // videos.get(0).
                    list.remove(0);
                    fragment.refreshing = false;
                    fragment.videos = list;
                    fragment.videoAdapter.setVideos(fragment.videos);
                    fragment.videoAdapter.setLatitude(fragment.latitude);
                    fragment.videoAdapter.setLongitude(fragment.longitude);
                    fragment.videoAdapter.notifyDataSetChanged();
                } else
                {
                    // Reads back the list the adapter currently holds, so the merge appends to
                    // what is already on screen.
                    fragment.videos = fragment.videoAdapter.getVideos();
                    if (fragment.videos != null && !fragment.videos.isEmpty())
                    {
                        fragment.mergeVideos(list);
                    } else
                    {
                        // Reached when a page arrives with nothing shown, for example after an
                        // empty result cleared videos; it is handled like a refresh.
                        fragment.currentVideo = list.get(0);
                        fragment.showVideo(fragment.currentVideo);
                        list.remove(0);
                        fragment.videos = list;
                        fragment.videoAdapter.setLatitude(fragment.latitude);
                        fragment.videoAdapter.setLongitude(fragment.longitude);
                    }
                    fragment.videoAdapter.setVideos(fragment.videos);
                    fragment.videoAdapter.notifyDataSetChanged();
                }
            } else
            {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.headerView.setVisibility(View.GONE);
                // videos is null before the first result, so it is cleared only when present. An
                // empty result therefore wipes any list already shown.
                if (fragment.videos != null)
                {
                    fragment.videos.clear();
                }
                fragment.refreshing = false;
                fragment.videoAdapter.setVideos(fragment.videos);
                fragment.videoAdapter.notifyDataSetChanged();
            }
            fragment.progressBar.setVisibility(View.GONE);
            fragment.listView.onRefreshComplete();
            break;

        case 1:
            // On failure the adapter's rows are left alone, but the header is hidden and the empty
            // view is shown.
            fragment.refreshing = false;
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.headerView.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.listView.onRefreshComplete();
            break;

        case 2:
            ToastUtil.showToast(fragment.getActivity(), R.string.no_more_data);
            fragment.listView.onRefreshComplete();
            break;

        default:
            break;
        }
    }
}
