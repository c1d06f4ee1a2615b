/*
 * Handles MainActivity's bottom tabs and the left title image. Each tab marks itself selected and
 * the other three unselected, then shows a freshly created fragment and hides the left button; the
 * settings tab instead chooses by login state. The left image acts only when a callback has been
 * registered.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.nearby.LatestFragment;
import com.talbetor.wescene.ui.nearby.LoginFragment;
import com.talbetor.wescene.ui.nearby.NearbyListFragment;
import com.talbetor.wescene.ui.nearby.VideoListFragment;

class MainClickListener implements View.OnClickListener {

	/**
	 * Outer class
	 */
	final MainActivity mainActivity;

	MainClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_tab:
			mainActivity.homeTab.setSelected(true);
			mainActivity.messageTab.setSelected(false);
			mainActivity.discoverTab.setSelected(false);
			mainActivity.settingsTab.setSelected(false);
			mainActivity.switchFragment(new VideoListFragment());
			mainActivity.hideLeftButton();
			break;
		case R.id.discover_tab:
			mainActivity.homeTab.setSelected(false);
			mainActivity.messageTab.setSelected(false);
			mainActivity.discoverTab.setSelected(true);
			mainActivity.settingsTab.setSelected(false);
			mainActivity.switchFragment(new LatestFragment());
			mainActivity.hideLeftButton();
			break;
		case R.id.message_tab:
			mainActivity.homeTab.setSelected(false);
			mainActivity.messageTab.setSelected(true);
			mainActivity.discoverTab.setSelected(false);
			mainActivity.settingsTab.setSelected(false);
			mainActivity.switchFragment(new NearbyListFragment());
			mainActivity.hideLeftButton();
			break;
		case R.id.settings_tab:
			mainActivity.homeTab.setSelected(false);
			mainActivity.messageTab.setSelected(false);
			mainActivity.discoverTab.setSelected(false);
			mainActivity.settingsTab.setSelected(true);

			// An absent user_id defaults to "", so the empty check means no stored login and shows
			// LoginFragment. Otherwise loadData runs, and no fragment is switched here.
			String userId = mainActivity.preferences.getString("user_id", "");

			if (userId == null || userId.equals("")) {
				// not login
				mainActivity.switchFragment(new LoginFragment());
			} else {
				// already login
				mainActivity.loadData();
			}

			mainActivity.hideSecondaryButton();
			mainActivity.hideLeftButton();
			break;
		case R.id.left_image:
			if (mainActivity.callback != null) {
				// The image is reset to the all-selected drawable before the callback runs, so the
				// callback can change it while binding.
				mainActivity.leftImageButton
						.setImageResource(R.drawable.view_mode_switcher_all_selected);
				mainActivity.callback.bind(mainActivity.leftImageButton);
			}
			break;
		}
	}
};
