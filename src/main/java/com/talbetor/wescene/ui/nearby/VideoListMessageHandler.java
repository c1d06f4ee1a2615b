/*
 * Applies results for VideoListFragment. Token-check results open login or the recorder; a page of
 * videos is bound to the header and adapter; end-of-data and finished-loading messages stop the
 * refresh indicator. It changes the fragment's currentVideo, videoList, refreshing flag and
 * adapter directly.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

/**
 * Message codes: 0 is a page of videos, 1 means loading finished with the status in arg1, 2 is the
 * last page reached, and 3 is a token check result with the status in arg1.
 */
class VideoListMessageHandler extends Handler {
    final VideoListFragment fragment;

    VideoListMessageHandler(VideoListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        List data;
        android.content.SharedPreferences.Editor editor;
        switch(message.what)
        {
        default:
            break;

        case 3:
            switch (message.arg1) {
			case 401:{
				// token expired: drop it and ask the user to log in again
				editor = fragment.preferences.edit();
                editor.remove("access_token");
                editor.commit();
                Intent intent2 = new Intent(fragment.getActivity(), com.talbetor.wescene.ui.activity.LoginActivity.class);
                // Request code 0 is what onActivityResult checks to open the recorder after login.
                fragment.startActivityForResult(intent2, 0);
				break;
			}
			default:
				// Any status other than 401 opens the recorder with the fragment's current token.
				Intent intent = new Intent(fragment.getActivity(), com.talbetor.wescene.ui.activity.RecordVideoActivity.class);
				intent.putExtra("access_token", fragment.accessToken);
				fragment.startActivity(intent);
				break;
			}
            break;

        case 0:
            data = (List)message.obj;
            // A null or empty page changes nothing, but the progress bar and refresh indicator are
            // still cleared below.
            if(data != null && !data.isEmpty())
            {
                // A refresh replaces everything: item 0 becomes the header video and the rest
                // become the rows, so a page of 20 yields the header plus 19 rows.
                if(fragment.refreshing)
                {
                    fragment.currentVideo = (Video)data.get(0);
                    fragment.bindHeader(fragment.currentVideo);
                    // Removed so the header video does not also appear as a row.
                    data.remove(0);
                    // Cleared here so item clicks work again.
                    fragment.refreshing = false;
                    fragment.videoList = data;
                    fragment.adapter.setVideos(fragment.videoList);
                    fragment.adapter.notifyDataSetChanged();
                } else
                {
                    // Appending starts from the adapter's current list; when that list is empty,
                    // this page is handled like a first load and its first item becomes the
                    // header.
                    fragment.videoList = fragment.adapter.getVideos();
                    if(fragment.videoList == null || fragment.videoList.isEmpty())
                    {
                        fragment.currentVideo = (Video)data.get(0);
                        fragment.bindHeader(fragment.currentVideo);
                        data.remove(0);
                        fragment.videoList = data;
                    } else
                    {
                        // removeDuplicates appends the filtered page to videoList, which was just
                        // taken from the adapter.
                        fragment.removeDuplicates(data);
                    }
                    fragment.adapter.setVideos(fragment.videoList);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            fragment.progressBar.setVisibility(View.GONE);
            fragment.listView.onRefreshComplete();
            break;

        case 2:
            ToastUtil.showToast(fragment.getActivity(), R.string.no_more_data);
            // Only the refresh indicator stops; the progress bar is left as it is.
            fragment.listView.onRefreshComplete();
            break;

        case 1:
            int i = message.arg1;
            fragment.progressBar.setVisibility(View.GONE);
            fragment.listView.onRefreshComplete();
            // Any status other than 200 starts loadVideos again with the same currentPage.
            if(i != 200)
            {
                fragment.loadVideos();
            }
            break;
        }
    }
}
