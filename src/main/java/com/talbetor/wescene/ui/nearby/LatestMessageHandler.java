/*
 * Applies the messages that LatestFragment's response and token handlers post. Message 0 carries a
 * video list, 1 a failed load with its status, 2 the end of paging, and 3 a token-check status. It
 * runs on the Looper it was created on and writes the fragment's list, header and views directly.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.LoginActivity;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

class LatestMessageHandler extends Handler {
	final LatestFragment fragment;

	LatestMessageHandler(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
            // 获取列表数据成功
			List<Video> responseList = (List<Video>) msg.obj;// 获取视频列表
			if (responseList != null && !responseList.isEmpty()) {
				// On a reload the first video becomes the header and the rest replace the list, so
				// a 20-video reply gives 1 header and 19 rows.
				if (fragment.reloadRequested) {
					fragment.currentVideo = responseList.get(0);
					fragment.showVideo(fragment.currentVideo);
					responseList.remove(0);
					fragment.reloadRequested = false;
					fragment.videoList = responseList;
					fragment.adapter.setVideos(fragment.videoList);
					fragment.adapter.notifyDataSetChanged();
				} else {
					fragment.videoList = fragment.adapter.getVideos();
					// An empty adapter, as on the first load, is split the same way. Otherwise the
					// reply is merged after the rows already shown.
					if (fragment.videoList == null || fragment.videoList.isEmpty()) {
						fragment.currentVideo = responseList.get(0);
						fragment.showVideo(fragment.currentVideo);
						responseList.remove(0);
						fragment.videoList = responseList;
					} else {
						this.fragment.mergeVideos(responseList);
					}
					fragment.adapter.setVideos(fragment.videoList);
					fragment.adapter.notifyDataSetChanged();
				}
			}
			fragment.progressBar.setVisibility(View.GONE);
			fragment.listView.onRefreshComplete();
			break;
		case 1:
            // 获取列表数据失败
			int statusCode = msg.arg1;
			fragment.progressBar.setVisibility(View.GONE);
			fragment.listView.onRefreshComplete();
			
			// Any status other than 200 reloads the same page at once; a 200 whose body could not
			// be parsed does not.
			if (statusCode != 200) {
				fragment.loadVideos();
			}
			break;
		case 2:
			ToastUtil.showToast(fragment.getActivity(), R.string.already_last_page);
			fragment.listView.onRefreshComplete();
			break;
		case 3:
			int statusCode1 = msg.arg1;
			// On a 401 the stored token is removed and login opens under request 0, whose result
			// returns to LatestFragment.onActivityResult. Any other status opens recording.
			if (statusCode1 == 401) {// token无效
				SharedPreferences.Editor editor1 = fragment.preferences.edit();
				editor1.remove("access_token");
				editor1.commit();

				Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
				fragment.startActivityForResult(intent, 0);
			} else {
				fragment.openRecordVideo();
			}

			break;
		}
	}
}
