/*
 * Lists hot videos in a pull-to-refresh list whose first video is shown apart in a cover header.
 * loadVideos requests page currentPage with 20 videos through HotResponseHandler, and
 * VideoListMessageHandler then binds the header, merges pages through removeDuplicates and updates
 * the adapter. While refreshing is true, item clicks are ignored and the next page replaces the
 * list instead of extending it. loadUserVideos checks the stored token before recording, and
 * onActivityResult opens the recorder after login.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.VideoAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.RecordVideoActivity;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;
import com.talbetor.wescene.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment{
	private View headerView;
	private ImageView coverImage;
	private TextView titleText;
	private ImageView liveIcon;
	private TextView countText;
	
	/**
	 * Read for access_token after login and edited by the handler when a token check returns 401.
	 */
	SharedPreferences preferences;
	/**
	 * Sent with the token check and passed on to RecordVideoActivity.
	 */
	String accessToken;
	
	PullToRefreshListView listView;
	ProgressBar progressBar;
	VideoAdapter adapter;
	/**
	 * The video shown in the header; removeDuplicates drops it from later pages.
	 */
	Video currentVideo;
	/**
	 * The adapter's rows, which never include currentVideo.
	 */
	List<Video> videoList;
	
	private VideoApi videoApi = new VideoApi();
	int totalPages = 1;
	/**
	 * Page sent with each loadVideos request, starting at 1.
	 */
	int currentPage = 1;
	boolean refreshing = false;
	
	private UserApiClient recordApi = new UserApiClient();
	
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	
	/**
	 * Response handlers deliver their results to the fragment as messages on this handler.
	 */
	Handler handler = new VideoListMessageHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hots, container, false);
		
		if(SessionManager.getInstance().hostActivity != null){
			SessionManager.getInstance().hostActivity.updateTitle(this);
			SessionManager.getInstance().hostActivity.setSecondaryButton(R.drawable.btn_top_search, 25, 42, clickListener);
			SessionManager.getInstance().hostActivity.setPrimaryButton(R.drawable.btn_post, 27, 37, clickListener);
		}
		
		// Must run before bindViews, which attaches headerView to the list.
		initHeader();
		
		bindViews(rootView);
		
		setListeners();
		
		// The first load starts right away with currentPage 1.
		loadVideos();

		return rootView;
	}
	
	private void bindViews(View rootView){
		listView = (PullToRefreshListView) rootView.findViewById(R.id.video_list);
		progressBar = (ProgressBar) rootView.findViewById(R.id.hot_video_progress);
		
		// BOTH enables pulling down and pulling up.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView, null, false);
		
		adapter = new VideoAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void initHeader(){
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.row_hot_header, null);
		coverImage = (ImageView) headerView.findViewById(R.id.hot_header_cover);
		titleText = (TextView) headerView.findViewById(R.id.hot_header_title);
		liveIcon = (ImageView) headerView.findViewById(R.id.hot_header_live);
		countText = (TextView) headerView.findViewById(R.id.hot_header_count);
		
		RelativeLayout container = (RelativeLayout) headerView.findViewById(R.id.hot_header_container);
		// The header is two thirds of the screen width tall, so a 1080 px wide screen gives 720
		// px.
		int containerHeight = MyApplication.getScreenWidth() * 2 / 3;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();  
		params.height = containerHeight;
		container.setLayoutParams(params);  
		
		// clickListener is already set here because field initializers run before onCreateView.
		coverImage.setOnClickListener(clickListener);
	}
	
	private void setListeners() {
		// Pulling down restarts from page 1, pulling up loads the next page.
		listView.setOnRefreshListener(new HotRefreshListener(this));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView adapterview, View view, int pos, long l) {
				// Clicks are ignored during a refresh because the adapter's list is about to be
				// replaced.
				if(refreshing){
					return;
				}
				// The pull-to-refresh header and the cover header occupy positions too, so the adapter
				// index is offset by two.
				Video video = (Video) adapter.getItem(pos-2);
				Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
				intent.putExtra("video_id", video.getVideoId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Shows the progress bar and requests 20 videos of currentPage; the handler hides the bar and
	 * stops the refresh indicator once a result message arrives.
	 */
	final void loadVideos(){
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(getActivity(), R.string.notice_network_unavailable);
			// No request goes out, so a pull's refresh ends here.
			refreshing = false;
			listView.onRefreshComplete();
		}else{
			progressBar.setVisibility(View.VISIBLE);
			
			videoApi.getHotVideos(currentPage, 20, new HotResponseHandler(this));
		}
	}
	
	/*
	 * 绑定头部视频封面
	 */
	void bindHeader(Video video){
		// A null video leaves the header unchanged. Live videos show the live icon and load with
		// iconOptions, others hide it and use bannerOptions. A missing or empty cover is passed as
		// null, so the loader replaces any earlier cover with its empty-URI image.
		if(video != null){
			if(video.getTitle() != null){
				titleText.setText(video.getTitle());
			}else{
				titleText.setText("");
			}
			// The watch count is shown as a plain number.
			countText.setText(String.valueOf(video.getCountWatch()));
			if(video.getVideoStat() != null && video.getVideoStat().equals("live")){
				liveIcon.setVisibility(View.VISIBLE);
				if(video.getCover() != null && !video.getCover().equals("")){
					ImageLoader.getInstance().displayImage(video.getCover(), coverImage, MyApplication.iconOptions);
				}else{
					ImageLoader.getInstance().displayImage(null, coverImage, MyApplication.iconOptions);
				}
			}else{
				liveIcon.setVisibility(View.GONE);
				if(video.getCover() != null && !video.getCover().equals("")){
					ImageLoader.getInstance().displayImage(video.getCover(), coverImage, MyApplication.bannerOptions);
				}else{
					ImageLoader.getInstance().displayImage(null, coverImage, MyApplication.bannerOptions);
				}
			}
		}
	}
	
	/**
	 * Sends accessToken to the server before recording; the token check result is handled as
	 * message 3.
	 */
	final void loadUserVideos(){
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(getActivity(), R.string.notice_network_unavailable);
		}else{
			recordApi.checkToken(accessToken, new HotTokenCheckHandler(this));
		}
	}
	
	/**
	 * Shared by the toolbar buttons and the header cover.
	 */
	private View.OnClickListener clickListener = new HotClickListener(this);
	
	/**
	 * Request code 0 is the login screen the handler opens after a 401; a non-empty stored token
	 * afterwards opens the recorder directly, with no second check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 0:
				accessToken = preferences.getString("access_token", "");
				if(accessToken != null && !accessToken.equals("")){
					Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
					intent.putExtra("access_token", accessToken);
					startActivity(intent);
				}
				break;
		}
	}
	
	/**
	 * Removes from data the header video and any video already in videoList, then appends what is
	 * left to videoList. After each removal it recurses to rescan from index 0, and only the
	 * innermost call appends. Example: videoList holds ids 5 and 6, currentVideo is 4 and data
	 * holds 4, 6 and 7; 4 is removed, then 6, and only 7 is appended. currentVideo and videoList
	 * must be non-null.
	 */
	void removeDuplicates(List<Video> data){
		selectedIds.clear();
		for(int i=0;i<data.size();i++){
			Video video = data.get(i);
			if(currentVideo.getVideoId().equals(video.getVideoId())){
				data.remove(video);
				removeDuplicates(data);
				return;
			}
			for(int j=0;j<videoList.size();j++){
				Video lstVideo = videoList.get(j);
				if(lstVideo.getVideoId().equals(video.getVideoId())){
					data.remove(video);
					removeDuplicates(data);
					return;
				}
			}
		}
		videoList.addAll(data);
	}
}
