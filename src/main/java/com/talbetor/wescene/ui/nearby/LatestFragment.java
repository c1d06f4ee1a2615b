/*
 * Shows the newest videos as a pull-to-refresh list whose header banner holds the first video of a
 * fresh list. loadVideos asks for page currentPage, 20 videos per page. LatestResponseHandler
 * turns the reply into messages that LatestMessageHandler applies to currentVideo, videoList and
 * the adapter. LatestRefreshListener moves currentPage and sets reloadRequested, which chooses
 * between replacing and merging the list. The record button runs checkLogin, whose reply comes
 * back as message 3, or it opens login under request 0, after which onActivityResult opens
 * recording if a token is stored.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.VideoAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.RecordVideoActivity;
import com.talbetor.wescene.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新视频列表
 * 
 * <p>
 * 布局
 * 
 * <ul>
 * <li>
 * {@link R.layout#fragment_latest}</li>
 * </ul>
 * 
 * <p>
 * API:
 * 
 * <ul>
 * <li>
 * {@link VideoApi#getLatestVideos(int, int, com.loopj.android.http.TextHttpResponseHandler)}</li>
 * </ul>
 * 
 * 
 */
public class LatestFragment extends Fragment {
	PullToRefreshListView listView;
	ProgressBar progressBar;

	/**
	 * Videos shown under the header, in adapter order; a row's index is its list position minus 2.
	 */
	List<Video> videoList;
	VideoAdapter adapter;
	/**
	 * First video of the last fresh list. It is shown in the header, kept out of videoList, and
	 * used by mergeVideos to drop repeats.
	 */
	Video currentVideo;
	String accessToken;
	/**
	 * Assigned by LatestClickListener when the record button is tapped. onActivityResult and
	 * message 3 read it and rely on that tap coming first.
	 */
	SharedPreferences preferences;

	private View headerView;
	private ImageView coverView;
	private TextView titleView;
	private TextView countView;
	private ImageView liveIcon;

	private VideoApi videoLoader = new VideoApi();
	/**
	 * Total page count from the last reply. The starting value of 1 makes a pull-up before any
	 * reply post message 2.
	 */
	int totalPages = 1;
	int currentPage = 1;
	/**
	 * When true, the next list reply replaces the header and the list instead of merging;
	 * LatestMessageHandler clears it.
	 */
	boolean reloadRequested = false;
	private UserApiClient userApi = new UserApiClient();

	private ArrayList<Integer> seenIds = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View parentView = inflater.inflate(R.layout.fragment_latest, container,
				false);

		if (SessionManager.getInstance().mainActivity != null) {
			SessionManager.getInstance().mainActivity.updateTitle(this);
			SessionManager.getInstance().mainActivity.setSecondaryButton(R.drawable.nearby_title_bar_rec_btn_selector, 25, 42, clickListener);
		}

		// initHeader must run before initViews, because initViews adds headerView to the list.
		initHeader();
		initViews(parentView);
		bindListeners();

		loadVideos();

		return parentView;
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.list);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		// BOTH turns on the pull-down (reload) and pull-up (next page) callbacks of
		// LatestRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		((ListView)listView.getRefreshableView()).addHeaderView(headerView,null,false);
		adapter = new VideoAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void initHeader() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_header_latest, null);
		coverView = (ImageView) headerView.findViewById(R.id.image_banner);
		titleView = (TextView) headerView.findViewById(R.id.video_title);
		liveIcon = (ImageView) headerView.findViewById(R.id.iv_live);
		countView = (TextView) headerView.findViewById(R.id.tv_enter_number);

		RelativeLayout rl = (RelativeLayout) headerView.findViewById(R.id.rl_top);
		// The banner is two thirds of the screen width, and multiplying before dividing keeps
		// integer precision: a width of 1080 gives 720.
		int coverHeight = 2 * MyApplication.getScreenWidth() / 3;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		layoutParams.height = coverHeight;
		rl.setLayoutParams(layoutParams);

		coverView.setOnClickListener(clickListener);
	}

	private void bindListeners() {
		listView.setOnRefreshListener(new LatestRefreshListener(this));
		listView.setOnItemClickListener(new LatestItemClickListener(this));
	}

	final void loadVideos() {
		// Without network, a toast is shown, nothing is requested, and a pull's refresh ends.
		// Results return through LatestResponseHandler as handler messages.
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(getActivity(), R.string.network_unavailable);
			listView.onRefreshComplete();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// The page size is fixed at 20. The progress bar stays visible until message 0 or 1
			// hides it.
			videoLoader.getLatestVideos(currentPage, 20, new LatestResponseHandler(this));
		}
	}

	void showVideo(Video video) {
		// A null video changes nothing, and a null title shows none. Live videos load the cover
		// with iconOptions, others with bannerOptions; an empty cover URL shows their empty-URL image.
		if (video != null) {
			if (video.getTitle() != null) {
				titleView.setText(video.getTitle());
			} else {
				titleView.setText("");
			}
			countView.setText(String.valueOf(video.getCountWatch()));
			if (video.getVideoStat() != null
					&& video.getVideoStat().equals("live")) {
				liveIcon.setVisibility(View.VISIBLE);
				if (video.getCover() != null && !video.getCover().equals("")) {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(video.getCover(),
							coverView, MyApplication.iconOptions);
				} else {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(null,
							coverView, MyApplication.iconOptions);
				}
			} else {
				liveIcon.setVisibility(View.GONE);
				if (video.getCover() != null && !video.getCover().equals("")) {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(video.getCover(),
							coverView, MyApplication.bannerOptions);
				} else {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(null,
							coverView, MyApplication.bannerOptions);
				}
			}
		}
	}

	/**
	 * Has the server validate the stored token. The reply comes back as message 3, which opens
	 * recording, or login on a 401.
	 */
	final void checkLogin() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(getActivity(), R.string.network_unavailable);
		} else {
			userApi.checkToken(accessToken, new LatestTokenCheckHandler(this));
		}
	}

	/**
	 * Field initializers run at construction, before onCreateView, so initHeader and
	 * setSecondaryButton get a non-null listener.
	 */
	private View.OnClickListener clickListener = new LatestClickListener(this);

	/**
	 * Request 0 comes from the login screen. resultCode is not checked; only a non-empty stored
	 * token opens recording.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			accessToken = preferences.getString("access_token", "");
			if (accessToken != null && !accessToken.equals("")) {
				openRecordVideo();
			}
			break;
		default:
			break;
		}
	}

	final void openRecordVideo() {
		Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
		intent.putExtra("access_token", accessToken);
		startActivity(intent);
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the fragment. The response handlers post to it.
	 */
	Handler handler = new LatestMessageHandler(this);

	// Drops videos already shown, then appends the rest to the list
	void mergeVideos(List<Video> responseList) {
		seenIds.clear();

		// Each repeat, matched by videoId against currentVideo or any videoList entry, is removed,
		// and the scan starts over through recursion; a scan with no match appends what is left.
		// Example: videoList [A, B], header H and reply [H, B, C] leave [A, B, C]. currentVideo
		// and videoList must be non-null.
		for (int i = 0; i < responseList.size(); i++) {
			Video serverVideo = responseList.get(i);

			if (currentVideo.getVideoId().equals(serverVideo.getVideoId())) {
				responseList.remove(serverVideo);
				mergeVideos(responseList);
				return;
			} else {
				for (int j = 0; j < videoList.size(); j++) {
					if (videoList.get(j).getVideoId()
							.equals(serverVideo.getVideoId())) {
						responseList.remove(serverVideo);
						mergeVideos(responseList);
						return;
					}
				}
			}
		}
		videoList.addAll(responseList);
	}

	@Override
	public void onResume() {
		super.onResume();
		// needRefresh is a shared static flag. Clearing it first makes the reload run once, from
		// page 1, replacing the list.
		if (AppState.needRefresh) {
			AppState.needRefresh = false;
			currentPage = 1;
			reloadRequested = true;
			loadVideos();
		}
	}
}
