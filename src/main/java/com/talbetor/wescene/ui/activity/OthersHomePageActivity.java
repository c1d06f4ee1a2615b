/*
 * Shows another user's page: a header with name, signature, sex icon and avatar, above a list of
 * that user's videos. The user id and avatar URL arrive as intent extras; the token comes from
 * shared preferences. With no token, a login screen is started for request 0, and onActivityResult
 * reloads after it returns. Otherwise the token is checked first. loadVideos asks
 * UserApiClient.getOtherUser with an OthersHomePageInfoResponseHandler. fillHeader and the
 * package-visible videos list and user fields are read when the header is filled or a row is
 * tapped.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.VideoDateAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

public class OthersHomePageActivity extends BaseActivity {

	private PullToRefreshListView videoList;
	private View headerView;
	private TextView nameText, signatureText;
	private ImageView avatarImage, sexImage;

	VideoDateAdapter videoAdapter;

	SharedPreferences preferences;
	private String accessToken;
	private String avatarUrl;
	private UserApiClient userApi = new UserApiClient();

	String userId, userSignature, userName, userSex;
	List<Video> videos;

	Handler handler = new OthersHomePageMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_others_home_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.main_title);
		initViews();

		// "user_id" feeds loadVideos. "avatar" is the only avatar source fillHeader uses.
		userId = getIntent().getStringExtra("user_id");
		avatarUrl = getIntent().getStringExtra("avatar");
		
		// preferences is kept as a field so onActivityResult can re-read the token after login.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		accessToken = preferences.getString("access_token", "");

		// An empty or missing token starts LoginActivity for request 0 and skips the token check.
		// loadVideos below still runs in both cases.
		if(accessToken == null || accessToken.equals("")) {
			Intent launchIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(launchIntent, 0);
		} else {
			fetchUserInfo();
		}

		// The header must be inflated before bindListView adds it. bindListView must run before
		// bindListeners, which uses videoList.
		inflateHeader();

		bindListView();
		bindListeners();

		loadVideos();
	}

	@Override
	public void initViews() {
		super.initViews();
		showLeftText();
		setupTitle();
		showRightImage();
	}

	@Override
	public void showLeftText() {
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.return_text);
		Drawable drawable = getResources().getDrawable(R.drawable.back_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(drawable, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
	}
	
	@Override
	public void showRightImage() {
		super.showRightImage();
		rightImageButton.setImageResource(R.drawable.right_more_icon);
		rightImageButton.setOnClickListener(new OthersHomePageClickListener(this));
		// The right button is resized in dp and converted to pixels: 39 wide, 27 high, with a 3 dp
		// right margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightImageButton.getLayoutParams();
		params.height = DensityUtil.dpToPx(27);
		params.width = DensityUtil.dpToPx(39);
		params.rightMargin = DensityUtil.dpToPx(3);
		rightImageButton.setLayoutParams(params);
	}

	private void bindListView() {
		videoList = (PullToRefreshListView) this
				.findViewById(R.id.video_date_list);
		// Pull gestures are off. The header is added with no data and as not selectable.
		videoList.setMode(PullToRefreshBase.Mode.DISABLED);
		videoList.getRefreshableView().addHeaderView(headerView, null, false);
		videoAdapter = new VideoDateAdapter(this);
		videoList.setAdapter(videoAdapter);
	}

	private void inflateHeader() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.header_others_home_page, null);
		nameText = (TextView) headerView.findViewById(R.id.header_name_text);
		signatureText = (TextView) headerView
				.findViewById(R.id.signature_text);
		avatarImage = (ImageView) headerView.findViewById(R.id.header_avatar_image);
		sexImage = (ImageView) headerView.findViewById(R.id.sex_image);
	}

	private void bindListeners() {
		videoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadVideos();
			}
		});
		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats the first two list positions as rows that are not videos.
				// Position 3 therefore opens videos.get(1). The "position" extra below is the raw
				// list position, not that index.
				if (position > 1) {
					int index = position - 2;
					Video video = videos.get(index);
					// Only a share state of 0 is playable. The URL is MEDIA_SERVER, then the mDNS
					// name, then the file name, joined by "/"; for example "<server>/cam1/a.mp4".
					// Other states show a toast.
					if (video.getShareState() == 0) {
						String mdnsName = video.getmDnsName();
						String videoName = video.getName();
						String intentUrl = Configurations.MEDIA_SERVER + "/"
								+ mdnsName + "/" + videoName;
						Intent playerIntent = new Intent(
								OthersHomePageActivity.this,
								PlayVideoActivity.class);
						playerIntent.putExtra("http_url", intentUrl);
						playerIntent.putExtra("video", video);
						playerIntent.putExtra("position", position);
						startActivity(playerIntent);
					} else {
						ToastUtil.showLongToast(OthersHomePageActivity.this,
								R.string.video_unavailable);
					}
				}
			}
		});
	}
	
	final void loadVideos() {
		// Offline, it shows a short toast and sends no request.
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_exception);
		} else {
			Log.d("OthersHomePageActivity", "mUserId : " + userId);
			userApi.getOtherUser(this, accessToken, userId,
					new OthersHomePageInfoResponseHandler(this));
		}
	}

	final void fillHeader() {
		// A null name or signature leaves the header text as it was. A sex of exactly "girl" shows
		// the girl icon; anything else, including null, shows the boy icon. The avatar loads only
		// for a non-empty URL.
		if (userName != null) {
			nameText.setText(userName);
		}
		if (userSignature != null) {
			signatureText.setText(userSignature);
		}
		if (userSex != null && userSex.equals("girl")) {
			sexImage.setImageResource(R.drawable.girl_icon);
		} else {
			sexImage.setImageResource(R.drawable.boy_icon);
		}
		if (avatarUrl != null && ! avatarUrl.equals("")) {
			signatureText.setText(userSignature);
			ImageLoader
					.getInstance()
					.displayImage(avatarUrl, avatarImage,
							MyApplication.bigCoverOptions);
		}
	}

	private void fetchUserInfo() {
		// Runs only from onCreate, when a token exists. Offline, it shows a toast and sends no
		// check.
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_exception);
		} else {
			userApi.checkToken(accessToken,
					new OthersHomePageTokenCheckHandler(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// The token is re-read whatever resultCode the login screen returned. Videos load only
			// if a token is now stored.
			accessToken = preferences.getString("access_token", "");
			if (accessToken != null && !accessToken.equals("")) {
				loadVideos();
			}
			break;
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.left_text:
				finish();
				break;
			case R.id.right_image:
				
				break;
			}
		}
		
	};
}
