/*
 * Profile tab showing the user's uid, name and avatar above a set of menu rows. onCreateView asks
 * the session listener to update the title and reads access_token from default preferences. If the
 * token is empty it switches to LoginFragment; otherwise it calls refreshProfile to check the
 * token. Replies arrive through handler, a ProfileHandler, which can call fetchProfile to load the
 * user and showProfile to display it. onResume reloads the user once whenever
 * AppState.refreshRequired is set.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.util.ToastUtil;

public class ProfileFragment extends Fragment {

	private UserApiClient apiClient;
	private SharedPreferences prefs;

	private ImageView avatarView;
	private TextView nameView;
	private TextView uidView;

	private RelativeLayout accountRow;
	private RelativeLayout publishRow;
	private RelativeLayout settingsRow;
	private RelativeLayout messagesRow;
	private RelativeLayout collectionRow;
	private RelativeLayout participateRow;
	private LinearLayout searchRow;

	/**
	 * These fields are package-visible, so classes in this package such as ProfileHandler can read
	 * and set them.
	 */
	String accessToken;
	User user;
	Handler handler;

	/**
	 * The handler binds to the looper of the thread that creates the fragment. The menu listener
	 * is made here so bindClickListeners can attach the same instance to every row.
	 */
	public ProfileFragment() {
		super();
		apiClient = new UserApiClient();
		handler = new ProfileHandler(this);
		clickListener = new MenuClickListener(this);
	}

	private View.OnClickListener clickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info, container, false);
		// The title update is skipped when no listener is registered.
		if (SessionManager.getInstance().listener != null) {
			SessionManager.getInstance().listener.updateTitle(this);
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A missing key yields "", so a missing token and an empty token both lead to
		// LoginFragment.
		accessToken = prefs.getString("access_token", "");
		if (accessToken == null || accessToken.equals("")) {
			SessionManager.getInstance().listener.switchFragment(new LoginFragment());
		} else {
			refreshProfile();
		}

		bindViews(view);
		bindClickListeners();
		return view;
	}

	private void bindViews(View view) {
		accountRow = (RelativeLayout) view.findViewById(R.id.row_my_info);
		publishRow = (RelativeLayout) view.findViewById(R.id.row_publish);
		settingsRow = (RelativeLayout) view.findViewById(R.id.row_setting);
		messagesRow = (RelativeLayout) view.findViewById(R.id.row_message);
		collectionRow = (RelativeLayout) view.findViewById(R.id.row_collect);
		participateRow = (RelativeLayout) view.findViewById(R.id.row_participate);
		searchRow = (LinearLayout) view.findViewById(R.id.row_search);
		avatarView = (ImageView) view.findViewById(R.id.avatar);
		nameView = (TextView) view.findViewById(R.id.name);
		uidView = (TextView) view.findViewById(R.id.uid);
	}

	private void bindClickListeners() {
		accountRow.setOnClickListener(clickListener);
		publishRow.setOnClickListener(clickListener);
		settingsRow.setOnClickListener(clickListener);
		messagesRow.setOnClickListener(clickListener);
		collectionRow.setOnClickListener(clickListener);
		participateRow.setOnClickListener(clickListener);
		searchRow.setOnClickListener(clickListener);
	}

	final void fetchProfile() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this.getActivity(), R.string.no_network_connection);
		} else {
			// The reply goes to UserInfoResponseHandler.
			apiClient.getUserBase(accessToken, new UserInfoResponseHandler(this));
		}
	}

	final void showProfile() {

		// user must be non-null here; ProfileHandler stores it before calling. A null uid still
		// shows the "看现场号:" prefix with nothing after it, and a null name clears the name view.
		if (user.getUid() != null) {
			uidView.setText("看现场号:" + user.getUid());
		} else {
			uidView.setText("看现场号:");
		}
		if (user.getName() != null) {
			nameView.setText(user.getName());
		} else {
			nameView.setText("");
		}
		// A null or empty avatar leaves the current image in place. Sex "boy" uses avatarOptions;
		// any other value, null included, uses thumbOptions.
		if (user.getAvatar() != null && !user.getAvatar().equals("")) {
			if (user.getSex() != null && user.getSex().equals("boy")) {
				ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, MyApplication.avatarOptions);
			} else {
				ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, MyApplication.thumbOptions);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppState.refreshRequired) {
			// The flag is cleared before fetching, so one set flag causes only one reload even if
			// the fragment resumes again.
			AppState.refreshRequired = false;
			fetchProfile();
		}
	}

	private void refreshProfile() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this.getActivity(), R.string.no_network_connection);
		} else {
			// Only the token is checked here; loading the user goes through fetchProfile.
			apiClient.checkToken(accessToken, new StatusResponseHandler(this));
		}
	}
}
