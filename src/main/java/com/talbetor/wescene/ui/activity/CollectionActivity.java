/*
 * Favourites screen. onCreate reads access_token from the intent and sets up the title bar with a
 * back text and an edit text. It builds a pull-to-refresh list backed by a CollectedVideoAdapter,
 * then requests the current page of favourites. Refresh, item, reload and title clicks go to
 * helper objects built with this activity. Through them, classes in this package can reach the
 * package-visible state (videos, selectedIds, page, nextPage, editMode, selectAll) and call
 * loadVideos or deleteSelectedVideos. Both network methods show a toast and send nothing when
 * offline.
 */
package com.talbetor.wescene.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.CollectedVideoAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

public class CollectionActivity extends BaseActivity {
	PullToRefreshListView listView;
	Button reloadButton;
	ProgressBar loadingBar;
	LinearLayout emptyView;

	/**
	 * page and nextPage both start at 1, so the first loadVideos asks for page 1.
	 */
	boolean isLoading = false;
	private String accessToken;
	private UserApiClient apiClient;
	List<Video> videos;
	CollectedVideoAdapter videoAdapter;
	List<String> selectedIds;
	int page = 1;
	int nextPage = 1;
	boolean editMode = false;
	boolean selectAll = false;
	Handler handler;
	private View.OnClickListener clickListener;

	public CollectionActivity() {
		super();
		this.apiClient = new UserApiClient();
		this.handler = new CollectionHandler(this);
		this.clickListener = new CollectionClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_WeScene);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_collection);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		initViews();
		// The token must be read before loadVideos below, which passes it to getFavorites.
		accessToken = getIntent().getStringExtra("access_token");

		initListViews();
		bindListeners();
		loadVideos();
	}

	@Override
	public void initViews() {
		super.initViews();
		showLeftText();
		setupTitle();
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		titleView.setText(R.string.my_collection);
		// Called from setupTitle, so initViews ends up showing both the left and the right text.
		showRightText();
	}

	@Override
	public void showLeftText() {
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.back_button_text);
		// setCompoundDrawables draws a drawable within its own bounds, which are empty until set.
		// So the back icon is given its minimum width and height before it is attached to the left
		// of the text.
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		int w = drawable.getMinimumWidth();
		int h = drawable.getMinimumHeight();
		drawable.setBounds(0, 0, w, h);
		leftTextView.setCompoundDrawables(drawable, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}

	@Override
	public void showRightText() {
		super.showRightText();
		rightTextView.setText(R.string.menu_edit);
		rightTextView.setOnClickListener(clickListener);
	}

	private void initListViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		reloadButton = (Button) findViewById(R.id.reload_button);
		loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		// Mode.BOTH lets the list be pulled from the top and from the bottom, and each pull is
		// reported to the refresh listener.
		listView.setMode(Mode.BOTH);
		videoAdapter = new CollectedVideoAdapter(this);
		listView.setAdapter(videoAdapter);
		reloadButton.setOnClickListener(clickListener);
	}

	private void bindListeners() {
		listView.setOnRefreshListener(new CollectionRefreshListener(this));
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
	}

	final void loadVideos() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.no_network_connection);
		} else {
			// The progress bar is shown before the request is sent; nothing in this class hides it
			// again.
			loadingBar.setVisibility(View.VISIBLE);
			apiClient.getFavorites(page, accessToken, new FavoriteListResponseHandler(this));
		}
	}

	final void deleteSelectedVideos() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.no_network_connection);
		} else {
			// A null or empty selection sends no request and shows no message.
			if (selectedIds != null && !selectedIds.isEmpty()) {
				apiClient.deleteFavorites(this, accessToken, selectedIds, new DeleteFavoriteResponseHandler(this));
			}
		}
	}
}
