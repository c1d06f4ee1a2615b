/*
 * Routes taps for LatestFragment. The left image opens search, and the header banner opens the
 * detail screen for currentVideo. The right image starts the record flow, which needs a stored
 * access token. The left and right roles are the reverse of those in HotClickListener.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.activity.LoginActivity;
import com.talbetor.wescene.ui.activity.SearchActivity;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;

class LatestClickListener implements View.OnClickListener {
	final LatestFragment fragment;

	LatestClickListener(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_image:
			Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
			fragment.startActivity(intent);
			break;
		case R.id.image_banner:
			// Needs currentVideo, which is set once the first list response arrives; until then a
			// tap does nothing.
			if (fragment.currentVideo == null) {
				break;
			}
			Intent intent0 = new Intent(fragment.getActivity(), VideoDetailActivity.class);
			intent0.putExtra("video_id",
					fragment.currentVideo.getVideoId());
			fragment.startActivity(intent0);
			break;
		case R.id.right_image:
			// Keeping preferences on the fragment here lets onActivityResult and message 3 read
			// the token later.
			fragment.preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
			fragment.accessToken = fragment.preferences.getString("access_token", "");
			// With no token, LoginActivity opens under request 0, and onActivityResult opens
			// recording on return. With a token, checkLogin has the server validate it first.
			if (fragment.accessToken == null || fragment.accessToken.equals("")) {
				Intent intent1 = new Intent(fragment.getActivity(), LoginActivity.class);
				fragment.startActivityForResult(intent1, 0);
			} else {
				fragment.checkLogin();
			}
			break;
		default:
			break;
		}
	}
}
