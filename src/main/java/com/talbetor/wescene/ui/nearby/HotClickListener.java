/*
 * Routes taps on VideoListFragment's hot-list screen. The right image opens search, and the header
 * cover opens the detail screen for the fragment's currentVideo. The left image checks for a
 * stored access token before going further. It reads and writes the fragment's preferences and
 * accessToken fields directly.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.activity.LoginActivity;
import com.talbetor.wescene.ui.activity.SearchActivity;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;

class HotClickListener implements View.OnClickListener {
    final VideoListFragment fragment;

    HotClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_image:
                Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
                fragment.startActivity(intent);
                break;
            // currentVideo is set once the first list response arrives; until then a tap does nothing.
            case R.id.hot_header_cover:
                if (fragment.currentVideo == null) {
                    break;
                }
                Intent intent0 = new Intent(fragment.getActivity(), VideoDetailActivity.class);
                intent0.putExtra("video_id", fragment.currentVideo.getVideoId());
                fragment.startActivity(intent0);
                break;
            case R.id.left_image:
                // The preferences and the token are read again on every tap, so a token saved by
                // the login screen since the last tap is seen.
                fragment.preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                fragment.accessToken = fragment.preferences.getString("access_token", "");
                // An empty token starts LoginActivity with request code 0, so its result reaches
                // the fragment's onActivityResult. Otherwise the fragment's own loadUserVideos
                // runs.
                if (fragment.accessToken == null || fragment.accessToken.equals("")) {
                    Intent intent1 = new Intent(fragment.getActivity(), LoginActivity.class);
                    fragment.startActivityForResult(intent1, 0);
                } else {
                    fragment.loadUserVideos();
                }
                break;
            default:
                break;
        }
    }
}
