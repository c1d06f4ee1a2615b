/*
 * Lets the user add a title and a description to the video named by the "video_id" intent extra.
 * onCreate reads the stored access token, wires the inputs, and then fetches the cover through
 * VideoDescriptionFetchHandler, which can pass an image URL to loadCover. The submit label starts
 * disabled, and the watchers on both inputs receive this activity. submitVideo sends the title and
 * description fields as they are at call time. Leaving through the back key or exitToMain opens
 * MainActivity and sets a refresh flag.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.util.ToastUtil;

public class VideoDescriptionActivity extends BaseActivity
{
	private ImageView coverImage;
	private String videoId;
	private String accessToken;
	private VideoApi videoService = new VideoApi();
	/**
	 * Built while the object is constructed, as are the listener fields at the bottom, so all of
	 * them exist before onCreate runs.
	 */
	Handler handler = new VideoDescriptionHandler(this);
	// 描述内容文本框
	EditText descriptionInput;
	// 标题输入框
	EditText titleInput;
	TextView wordCountText;
	/**
	 * These values are sent by submitVideo; they are fields that can be updated independently of
	 * the EditText contents.
	 */
	String title;
	String description;
	ImageButton closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.setTheme(R.style.StyledIndicatorsGray);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_video_description);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		// ADJUST_RESIZE shrinks the window when the keyboard shows, and STATE_HIDDEN keeps the
		// keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		videoId = getIntent().getStringExtra("video_id");
		// 从偏好设置中获取accessToken
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// If no token is stored, the empty string is used instead.
		accessToken = preferences.getString("access_token", "");
		// Must run before loadVideoInfo, so coverImage exists by the time a cover URL comes back.
		initContentViews();
		loadVideoInfo();
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setupTitle();
		showLeftText();
		showRightText();
	}

	@Override
	public void setupTitle()
	{
		super.setupTitle();
		titleView.setText(R.string.video_description);
	}

	@Override
	public void showRightText()
	{
		super.showRightText();
		rightTextView.setText(R.string.submit);
		rightTextView.setOnClickListener(clickListener);
	}

	@Override
	public void showLeftText()
	{
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.arrow_left_white);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(backDrawable, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}

	// 初始化Views
	private void initContentViews()
	{
		coverImage = (ImageView) findViewById(R.id.video_cover);
		titleInput = (EditText) findViewById(R.id.video_title);
		descriptionInput = (EditText) findViewById(R.id.video_description);
		wordCountText = (TextView) findViewById(R.id.word_count_text);
		// The submit label that showRightText configured is disabled at the end of this method.
		closeButton = (ImageButton) findViewById(R.id.close_title_button);

		// 描述文本框文字输入监听器
		descriptionInput.addTextChangedListener(textWatcher);
		// 标题文本框文字输入监听器
		titleInput.addTextChangedListener(new VideoDescriptionTitleWatcher(this));
		// 文本焦点变化监听器
		titleInput.setOnFocusChangeListener(focusListener);
		// 关闭按钮点击监听器
		closeButton.setOnClickListener(clickListener);
		// 提交按钮初始为不可用状态
		rightTextView.setEnabled(false);
	}

	// 提交视频信息
	final void submitVideo()
	{
		if (!MyApplication.isNetworkAvailable())
		{
			ToastUtil.showLongToast(this, R.string.network_error);
		}
		else
		{
			// Passes this activity, the token, the video id and the current title and description;
			// the reply goes to AddDescriptionResponseHandler.
			videoService.describeVideo(this, accessToken, videoId, title, description,
					new AddDescriptionResponseHandler(this));
		}
	}

	// 获取视频信息
	private void loadVideoInfo()
	{
		if (!MyApplication.isNetworkAvailable())
		{
			ToastUtil.showLongToast(this, R.string.network_error);
		}
		else
		{
			// The cover request needs the video id and token; without a network, only a toast is
			// shown.
			videoService.getCover(videoId, accessToken, new VideoDescriptionFetchHandler(this));
		}
	}

	final void loadCover(String imgUrl)
	{
		// A null or empty URL skips loading and leaves the image view as it was laid out.
		if (imgUrl != null && !imgUrl.equals(""))
		{
			ImageLoader.getInstance().displayImage(imgUrl, coverImage, MyApplication.coverOptions);
		}
	}

	final void exitToMain()
	{
		Intent searchIntent = new Intent(this, MainActivity.class);
		startActivity(searchIntent);
		// Sets the shared refresh flag before this screen finishes.
		AppState.needRefresh = true;
		finish();
	}

	// 返回时回到主页面
	@Override
	public void onBackPressed()
	{
		// The back key does not just close the screen; it opens MainActivity through exitToMain.
		exitToMain();
	}

	// 点击监听器
	private View.OnClickListener clickListener = new VideoDescriptionClickListener(this);
	// 描述文本框文字监听器
	private TextWatcher textWatcher = new DescriptionTextWatcher(this);
	// 焦点监听器
	private View.OnFocusChangeListener focusListener = new VideoDescriptionFocusListener(this);
}
