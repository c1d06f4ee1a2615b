/*
 * Lets the user edit the title and description of a video, which arrives in the intent as a
 * serialized Video together with an access token, and shows the video's cover as a preview.
 * onCreate builds the title bar before initFields, because initFields sets rightTextView's enabled
 * state. initFields then fills the edit boxes and attaches watchers and listeners that are
 * separate classes constructed with this activity. saveVideo submits the originalTitle and
 * originalDesc fields, not the edit boxes' text.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

public class VideoEditActivity extends BaseActivity {
		
	private Video video;
	
	private UserApiClient remoteApi = new UserApiClient();
	
	private ImageView coverView;
	
	EditText titleEdit;
	
	EditText descEdit;
	
	TextView counterView;
	
	ImageButton backButton;
	
	String originalTitle;
	
	String originalDesc;
	
	private String accessToken;
	
	Handler handler = new VideoEditHandler(this);
	
	/**
	 * 初始化界面控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.TitleBarTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_video_edit);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Must run before initFields, which enables or disables rightTextView from the loaded
		// title.
		initViews();
		
		Intent intent = getIntent();
		// When the extra is missing, video is null and initFields leaves the edit boxes, counter
		// and cover empty.
		video = (Video) intent.getSerializableExtra("video");
		accessToken = intent.getStringExtra("access_token");
		
		initFields();
		
	}
	
	/**
	 * 显示和操作顶部标题栏的左右按钮
	 */
	@Override
	public void initViews() {
		super.initViews();
		setupTitle();
		showLeftText();
		showRightText();
	}
	
	@Override
	public void showLeftText() {
		super.showLeftText();
		leftTextView.setText(R.string.video_upload_cancel);
		leftTextView.setOnClickListener(clickListener);
	}
	
	@Override
	public void showRightText() {
		super.showRightText();
		rightTextView.setText(R.string.video_upload_ok);
		rightTextView.setOnClickListener(clickListener);
	}
	
	private void initFields() {
		coverView = (ImageView) findViewById(R.id.video_edit_cover);
		titleEdit = (EditText) findViewById(R.id.video_edit_title);
		descEdit = (EditText) findViewById(R.id.video_edit_desc);
		counterView = (TextView) findViewById(R.id.video_edit_counter);
		ImageView coverButton = (ImageView) findViewById(R.id.video_edit_change_cover_btn);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		
		// Changing the cover is not offered on this screen, so its button is hidden.
		coverButton.setVisibility(View.GONE);
		
		if (video != null) {
			if (video.getTitle() != null) {
				originalTitle = video.getTitle();
				titleEdit.setText(originalTitle);
				// The confirm text is enabled only for a non-empty title. When the title is null,
				// its enabled state is left unchanged.
				if (originalTitle.length() > 0) {
					rightTextView.setEnabled(true);
				} else {
					rightTextView.setEnabled(false);
				}
				Selection.setSelection(titleEdit.getText(), originalTitle.length());
			}
			if (video.getDesc() != null) {
				originalDesc = video.getDesc();
				descEdit.setText(originalDesc);
				Selection.setSelection(descEdit.getText(), originalDesc.length());
				// Shows the characters left out of 140, so a 100-character description shows 40.
				// When the description is null, the counter is not set.
				counterView.setText(String.valueOf(140 - originalDesc.length()));
			}
			if (video.getCover() != null && !video.getCover().equals("")) {
				ImageLoader.getInstance().displayImage(video.getCover(),
						coverView, MyApplication.bigCoverOptions);
			}
		}

		// Watchers are attached only after the setText calls above, so filling in the loaded
		// values does not trigger them.
		descEdit.addTextChangedListener(descWatcher);
		titleEdit.addTextChangedListener(new VideoEditTextWatcher(this));
		titleEdit.setOnFocusChangeListener(titleFocusListener);
		backButton.setOnClickListener(clickListener);
	}
	
	final void saveVideo() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
		} else {
			// Sends the stored originalTitle and originalDesc with the video's id.
			remoteApi.updatePublish(this, accessToken, video.getVideoId(), originalTitle, originalDesc,
					new UpdatePublishHandler(this));
		}
	}
	
	/**
	 * These are field initializers, so they run at construction and are set before onCreate
	 * reaches showLeftText and initFields, which use them.
	 */
	private OnClickListener clickListener = new VideoEditClickListener(this);
	
	private TextWatcher descWatcher = new VideoEditDescriptionWatcher(this);
	
	private OnFocusChangeListener titleFocusListener = new TitleFocusListener(this);
}
