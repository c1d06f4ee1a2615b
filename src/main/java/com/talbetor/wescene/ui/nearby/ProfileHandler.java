/*
 * Applies replies to the ProfileFragment on the looper of the thread that built it. A User in what
 * 0 is stored and shown, and what 1 shows a failure toast. what 2 and what 3 carry an HTTP status
 * in arg1.
 */
package com.talbetor.wescene.ui.nearby;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.util.ToastUtil;

import org.apache.http.HttpStatus;

class ProfileHandler extends Handler {

	final ProfileFragment profileFragment;

	ProfileHandler(ProfileFragment profileFragment) {
		super();
		this.profileFragment = profileFragment;
	}

	/*
	 * handleMessage() defines the operations to perform when the Handler receives a new Message to process.
	 */
	@Override
	public void handleMessage(Message inputMessage) {
		super.handleMessage(inputMessage);
		switch (inputMessage.what) {
		case 0:
			User user = (User) inputMessage.obj;
			// A null obj leaves the current user and the views unchanged.
			if (user != null) {
				profileFragment.user = user;
				profileFragment.showProfile();
			}
			break;
		case 1:
			ToastUtil.showToast(profileFragment.getActivity(), "获取用户信息失败");
			break;
		case 2:
			// 401 switches to LoginFragment. Any other status fetches the profile for what 2,
			// while what 3 ignores it.
			if (inputMessage.arg1 == HttpStatus.SC_UNAUTHORIZED) {
				SessionManager.getInstance().listener.switchFragment(new LoginFragment());
			} else {
				profileFragment.fetchProfile();
			}
			break;
		case 3:
			if (inputMessage.arg1 == HttpStatus.SC_UNAUTHORIZED) {
				SessionManager.getInstance().listener.switchFragment(new LoginFragment());
			}
			break;
		}
	}
}
