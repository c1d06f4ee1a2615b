/*
 * Runs a keyword video search screen. onCreate builds the custom title bar, loads the filter and
 * sort string arrays, prepares the sort popup and the result list, and then attaches listeners.
 * Text input, clicks, pull-up refresh and item taps are each handled by a small listener object
 * that receives this activity. Network replies come back through SearchResponseHandler.
 * searchVideos reads the shared fields keyword, pageNumber and timeRange when it is called, so
 * callers set them first. The sort menu view is inflated once and reused, while a new PopupWindow
 * is built every time the menu is shown.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.SearchFilterAdapter;
import com.talbetor.wescene.adapter.SearchResultAdapter;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

public class SearchActivity extends BaseActivity
{
	/**
	 * Starts at 0, which matches sortOptions[0], the option initSortMenu marks in the adapter.
	 */
	int selectedSortIndex = 0;
	String[] filterOptions;
	PopupWindow sortPopup;
	SearchFilterAdapter sortAdapter;
	String[] sortOptions;
	InputMethodManager inputManager;
	int pageCount = 1;
	ProgressBar loadingBar;
	ImageButton clearButton;
	RelativeLayout emptyLayout;
	/**
	 * Sent as the page argument of every search request; the first request asks for page 1.
	 */
	int pageNumber = 1;
	boolean hasMore = false;
	TextView sortLabel;
	private View popupView;
	ImageButton arrowDownButton;
	ImageButton arrowUpButton;
	LinearLayout filterLayout;
	private LayoutInflater inflater;
	/**
	 * Sent as the last filter argument of each search request; it starts at 0.
	 */
	int timeRange = 0;
	int resultCount = 0;

	// /////////////////////////////////////////////////////////////////////////////////
	PullToRefreshListView resultList;
	SearchResultAdapter videoAdapter;
	String keyword;
	List<Video> videoList;
	EditText searchInput;
	TextView hintText;
	RelativeLayout searchBarLayout;
	private VideoApi videoService = new VideoApi();

	/**
	 * Field initializers run before onCreate, so this handler and the listener fields declared
	 * lower down already exist when onCreate wires them.
	 */
	Handler messageHandler = new SearchResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that it applies to every view inflated
		// afterwards.
		this.setTheme(R.style.StyledIndicatorsGray);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView and setFeatureInt after it;
		// otherwise the custom title layout is rejected or not applied.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.inflater = LayoutInflater.from(this);
		// Sets up the title bar views supplied by BaseActivity; this must happen before anything
		// uses leftTextView or titleView.
		initViews();
		filterOptions = getResources().getStringArray(R.array.filter_array);
		// 初始化菜单
		initSortMenu();
		// 初始化Views
		initContentViews();
		// 设置监听器
		setListeners();
	}

	@Override
	public void initViews()
	{
		super.initViews();
		showLeftText();
		setupTitle();
	}

	@Override
	public void showLeftText()
	{
		super.showLeftText();
		// Hides the inherited image button and uses a text label with a left arrow instead;
		// setBounds is required because setCompoundDrawables draws nothing for a drawable whose
		// bounds are empty.
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.arrow_left_white);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(backDrawable, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}

	@Override
	public void setupTitle()
	{
		super.setupTitle();
		titleView.setText(R.string.search);
	}

	// 初始化Views
	private void initContentViews()
	{
		sortLabel = (TextView) findViewById(R.id.sort_label);

		// 排序箭頭
		arrowDownButton = (ImageButton) findViewById(R.id.sort_arrow_down);
		arrowUpButton = (ImageButton) findViewById(R.id.sort_arrow_up);

		// 筛选布局
		filterLayout = (LinearLayout) findViewById(R.id.filter_layout);

		// 空布局
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

		// 搜索文本输入框
		searchInput = (EditText) findViewById(R.id.search_input);

		hintText = (TextView) findViewById(R.id.hint_text);

		// 结果列表
		resultList = (PullToRefreshListView) findViewById(R.id.search_result);

		// 搜索栏
		searchBarLayout = (RelativeLayout) findViewById(R.id.search_edit_layout);

		// 清除按钮
		clearButton = (ImageButton) findViewById(R.id.clear_button);

		// 加载条布局
		loadingBar = (ProgressBar) findViewById(R.id.loading_spinner);

		// 刷新模式为仅上拉加载更多
		resultList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置列表数据
		videoAdapter = new SearchResultAdapter(this);

		// The list stays invisible until results arrive; searchVideos changes it to GONE while a
		// request is loading.
		resultList.setAdapter(videoAdapter);
		// 先隐藏列表
		resultList.setVisibility(View.INVISIBLE);
	}

	// 初始化排序菜单
	private void initSortMenu()
	{
		// Inflated without a parent, so the same view can be passed to each new PopupWindow that
		// showSortPopup creates.
		popupView = inflater.inflate(R.layout.layout_sort_menu, null);
		ListView sortList = (ListView) popupView.findViewById(R.id.sort_options);
		sortOptions = getResources().getStringArray(R.array.sort_array);

		sortAdapter = new SearchFilterAdapter(this);
		sortList.setAdapter(sortAdapter);
		// Marks the first sort option as the current one, so the menu opens with the default sort
		// highlighted.
		sortAdapter.setFilter(sortOptions[0]);
		sortAdapter.notifyDataSetChanged();

		// 设置监听器
		sortList.setOnItemClickListener(new SearchSortItemClickListener(this));
	}

	// 显示排序下拉菜单
	final void showSortPopup()
	{
		// The arrows switch to the down state while the menu is open; SearchPopupDismissListener
		// is attached after the popup is shown.
		arrowUpButton.setVisibility(View.GONE);
		arrowDownButton.setVisibility(View.VISIBLE);
		// The size is 90 by 261 dp, converted to pixels for the current screen density.
		sortPopup = new PopupWindow(popupView, DensityUtil.dpToPx(90), DensityUtil.dpToPx(261));
		// Gives the popup a fully transparent background so that outside touches can dismiss it on
		// older platform versions, which need a background to do so.
		sortPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		popupView.setPadding(0, 0, 0, 0);
		sortPopup.setOutsideTouchable(true);
		sortPopup.setFocusable(true);
		// Drops down below sortLabel, offset 20 dp further down.
		sortPopup.showAsDropDown(sortLabel, 0, DensityUtil.dpToPx(20));
		sortPopup.setOnDismissListener(new SearchPopupDismissListener(this));
	}

	// 设置监听器
	private void setListeners()
	{
		// 排序箭头监听器
		arrowUpButton.setOnClickListener(clickListener);
		// 排序和筛选布局监听器
		filterLayout.setOnClickListener(clickListener);
		// 排序文本监听器
		sortLabel.setOnClickListener(clickListener);
		// 清除按钮监听器
		clearButton.setOnClickListener(clickListener);
		// 空布局监听器
		emptyLayout.setOnClickListener(clickListener);

		// 搜索文本输入框动作监听器
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		// 刷新监听器：
		resultList.setOnRefreshListener(new SearchRefreshListener(this));

		// 设置列表项单击事件监听器：
		resultList.setOnItemClickListener(new SearchItemClickListener(this));

		// 搜索框文字变化监听器
		searchInput.addTextChangedListener(searchWatcher);
	}

	// 根据关键字查询视频
	final void searchVideos()
	{
		// With no network, only a toast is shown: the spinner and list visibility stay unchanged
		// and no request is sent.
		if (!MyApplication.isNetworkAvailable())
		{
			ToastUtil.showToast(this, R.string.network_error);
		}
		else
		{
			loadingBar.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			// Asks for 20 results per page for the current keyword, page and time range;
			// SearchResponseHandler receives this activity so it can update the list.
			videoService.searchVideos(this.keyword, this.pageNumber, 20, this.timeRange,
					new SearchResponseHandler(this));
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// 搜索文本变化监听器
	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	// 点击监听器
	private View.OnClickListener clickListener = new SearchClickListener(this);

	// 关闭输入法
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 关闭软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Both the focused view and its window token are checked, because hiding the keyboard
			// needs a token and there is none without focus.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
			{
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}

		// Calls super in every case, so the default touch handling still runs after the keyboard
		// is hidden.
		return super.onTouchEvent(event);
	}
}
