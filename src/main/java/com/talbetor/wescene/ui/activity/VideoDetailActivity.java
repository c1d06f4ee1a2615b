/*
 * Shows one video's details and its paged comment list, and lets the user praise the video or a
 * comment, favorite it, write comments with emoji, and share it through several share targets.
 * onCreate reads the video id from the intent and the saved token and user id from default
 * preferences. It then builds the title bar and a header view, adds the header to a
 * pull-to-refresh list, starts location updates, and issues the detail and first comment-page
 * requests. Network callbacks, click, refresh and animation events go to helper objects that are
 * each constructed with this activity, which is why many fields are package-visible rather than
 * private. The share methods and playPraiseAnimation read the video field directly, so they need
 * the detail to have loaded first.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.CommentAdapter;
import com.talbetor.wescene.api.PraiseApi;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.model.Comment;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.nearby.ItemPagerFragment;
import com.talbetor.wescene.util.BitmapUtil;
import com.talbetor.wescene.util.DateUtil;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.EmojiUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseFragmentActivity {
	
	private VideoApi videoApi = new VideoApi();
	
	Video video;
	
	String videoId;
	
	private SharedPreferences preferences;
	
	private int locationIntervalMs = 3 * 60 * 1000;
	
	private LayoutInflater layoutInflater;
	
	int commentPageCount = 1;
	
	/**
	 * Page number that loadComments sends with a fixed page size of 10. It starts at 1, so the
	 * request made from onCreate fetches the first page.
	 */
	int commentPage = 1;
	
	int lastCommentCount = 0;
	
	boolean loading = false;
	
	PullToRefreshListView listView;
	
	private View headerView;
	
	private ImageView coverImage;
	
	private RelativeLayout playerContainer;
	
	private TextView videoTitleView;
	
	private TextView descView;
	
	private TextView durationView;
	
	private RelativeLayout durationLayout;
	
	private TextView watchCountView;
	
	TextView praiseCountView;
	
	private TextView authorNameView;
	
	private TextView createTimeView;
	
	private TextView addressView;
	
	private ImageView authorAvatarView;
	
	TextView commentCountView;
	
	ImageView praiseButton;
	
	ImageView moreButton;
	
	EditText commentEdit;
	
	FrameLayout emojiContainer;
	
	private String userId;
	
	private String accessToken;
	
	/*
	 * ListView条目的空白占位视图
	 */
	View placeholderView;
	
	LinearLayout commentsLayout;
	
	private ImageButton shareButton;
	
	
	List<Comment> allComments;
	
	/**
	 * Rows backing the comment list. initCommentList seeds it with one entry flagged empty, so the
	 * list has a placeholder row before any comments arrive.
	 */
	List<Comment> displayComments;
	
	CommentAdapter commentAdapter;
	
	private PraiseApi commentApi = new PraiseApi();
	
	private UserApiClient remoteApi = new UserApiClient();
	
	/*
	 * 登陆页返回且已登陆时置为true
	 */
	boolean loggedIn = false;
	
	/**
	 * Image that the WeChat and Weibo shares use as their thumbnail. When it is null, both fall
	 * back to the default_video_cover resource.
	 */
	Bitmap thumbnail;
	
	private Button commentButton;
	
	Button sendButton;
	
	/**
	 * Text and reply target that sendComment posts. A null commentContent is replaced with a fixed
	 * literal before posting, while replyTo is passed on as it is.
	 */
	String commentContent;
	
	String replyTo;
	
	Handler handler = new VideoDetailHandler(this);
	
	private View.OnClickListener clickListener = new VideoDetailClickListener(this);
	
	/**
	 * Static, so it is created at most once per process by the first onCreate that finds it null,
	 * and every later instance of this activity shares it.
	 */
	public static Tencent tencentApi;
	
	private IWeiboShareAPI weiboApi = null;
	
	private LocationManagerProxy locationClient;
	
	SharedPreferences locationPreferences;
	
	InputMethodManager inputMethodManager;
	
	/**
	 * A new dialog is built on every showShareDialog call, so this field only refers to the one
	 * built most recently. moreDialog works the same way.
	 */
	Dialog shareDialog;
	
	private LinearLayout shareDialogView;
	
	Dialog moreDialog;
	
	private LinearLayout moreDialogView;
	
	private Animation praiseAnimation;
	
	TextView praiseAnimView;
	
	/*
	 * -------------  初始化与首次加载数据  ------------------
	 */
	
	/**
	 * 初始化界面控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme is called before super.onCreate so the theme takes effect. requestWindowFeature
		// must come before setContentView, and setFeatureInt, which installs the custom title
		// layout, must come after it.
		setTheme(R.style.TitleBarTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_video_detail);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		// Keeps the keyboard hidden when the screen opens. ADJUST_RESIZE shrinks the layout so the
		// comment input bar stays above the keyboard once it appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		videoId = intent.getStringExtra("video_id");
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing token reads as "", so only a non-empty token triggers the check in
		// checkToken.
		accessToken = preferences.getString("access_token", "");
		userId = preferences.getString("user_id", "");
		locationPreferences = getSharedPreferences("last_know_location", Context.MODE_PRIVATE);
		
		// initCommentList runs before initListView builds the adapter, so displayComments already
		// holds its placeholder row by the time the adapter exists.
		initViews();
		initCommentList();
		
		if (accessToken != null && !accessToken.equals("")) {
			checkToken();
		}
		
		if (tencentApi == null) {
			tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		// A saved state means the activity was recreated, so any pending Weibo response is read
		// from the launch intent here. Responses for a running instance arrive through onNewIntent
		// instead.
		if (savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), weiboListener);
		}
		
		// The order matters. initHeaderViews must run before initListView, which adds headerView
		// to the list, and bindListeners needs views and the adapter from both. locationListener
		// is a field initializer, so it is already set when initLocation uses it.
		initHeaderViews();
		initListView();
		initLocation();
		bindListeners();
		loadVideoDetail();
		loadComments();
		
		// Assigned only at the end of onCreate. initShareDialog and initMoreDialog use it, and
		// they run only from clicks, which come after onCreate has finished.
		layoutInflater = LayoutInflater.from(this);
		// Registers this activity in the session singleton. onDestroy clears the reference so the
		// singleton does not keep holding a destroyed activity.
		SessionManager.getInstance().videoDetailEmojiInput = this;
	}
	
	/**
	 * 显示和操作顶部标题栏的左右按钮
	 */
	@Override
	public void initViews() {
		super.initViews();
		setupTitle();
		showLeftText();
		showRightImage();
	}

	/**
	 * 设置顶部标题栏文字
	 */
	@Override
	public void setupTitle() {
		super.setupTitle();
		titleView.setText(R.string.video_detail);
	}

	/**
	 * 显示标题栏右侧的图片按钮
	 */
	@Override
	public void showRightImage() {
		super.showRightImage();
		rightImageButton.setImageResource(R.drawable.stream_drop_bg);
		rightImageButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightImageButton.getLayoutParams();
		// Resizes the right title button to 39 by 29 dp with a 7 dp right margin. The cast assumes
		// the button sits inside a RelativeLayout.
		layoutParams.height = DensityUtil.dpToPx(29);
		layoutParams.width = DensityUtil.dpToPx(39);
		layoutParams.rightMargin = DensityUtil.dpToPx(7);
		rightImageButton.setLayoutParams(layoutParams);
	}
	
	@Override
	public void showLeftText() {
		super.showLeftText();
		// The left image button is hidden, and the left text view, with an arrow drawn to its
		// left, takes clicks through the shared listener instead.
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.comment_list_title);
		Drawable drawableLeft = getResources().getDrawable(R.drawable.arrow_left);
		// setCompoundDrawables uses the drawable's own bounds. Without this setBounds call the
		// arrow would have zero size and would not show.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		leftTextView.setCompoundDrawables(drawableLeft, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}
	
	/**
	 * 初始化头部视图
	 */
	private void initHeaderViews() {
		// Inflated with no parent because the list attaches it later through addHeaderView.
		headerView = LayoutInflater.from(this).inflate(R.layout.video_detail_header, null);

		videoTitleView = (TextView) headerView.findViewById(R.id.video_detail_title);
		descView = (TextView) headerView.findViewById(R.id.video_detail_desc);
		durationView = (TextView) headerView.findViewById(R.id.video_detail_duration);
		durationLayout = (RelativeLayout) headerView.findViewById(R.id.video_detail_duration_layout);
		watchCountView = (TextView) headerView.findViewById(R.id.video_detail_watch_count);
		praiseCountView = (TextView) headerView.findViewById(R.id.video_detail_praise_count);
		authorNameView = (TextView) headerView.findViewById(R.id.video_detail_author_name);
		createTimeView = (TextView) headerView.findViewById(R.id.video_detail_time);
		addressView = (TextView) headerView.findViewById(R.id.video_detail_address);
		commentCountView = (TextView) headerView.findViewById(R.id.video_detail_comment_count);
		praiseButton = (ImageView) headerView.findViewById(R.id.video_detail_praise_button);
		commentsLayout = (LinearLayout) headerView.findViewById(R.id.video_detail_comment_layout);
		shareButton = (ImageButton) headerView.findViewById(R.id.video_detail_share_button);
		moreButton = (ImageView) headerView.findViewById(R.id.video_detail_more);
		authorAvatarView = (ImageView) headerView.findViewById(R.id.video_detail_author_view);
		coverImage = (ImageView) headerView.findViewById(R.id.video_detail_cover);
		praiseAnimView = (TextView) headerView.findViewById(R.id.video_detail_praise_anim_view);
		
		praiseAnimation = AnimationUtils.loadAnimation(this, R.anim.praise_anim);

		playerContainer = (RelativeLayout) headerView.findViewById(R.id.video_detail_player_container);
		placeholderView = headerView.findViewById(R.id.video_detail_placeholder_view);

		// The player area is two thirds of the screen width, so a 1080 px wide screen gives a 720
		// px tall player. The cast requires the container's parent to be a LinearLayout.
		int playerHeight = (2 * MyApplication.getScreenWidth()) / 3;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
		layoutParams.height = playerHeight;
		playerContainer.setLayoutParams(layoutParams);
		
	}
	
	/**
	 * 初始化下拉刷新视图
	 */
	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.video_detail_list_view);
		commentEdit = (EditText) findViewById(R.id.video_detail_edit);
		emojiContainer = (FrameLayout) findViewById(R.id.video_detail_emoji_container);
		commentButton = (Button) findViewById(R.id.video_detail_comment_btn);
		sendButton = (Button) findViewById(R.id.video_detail_send_btn);

		// Mode.BOTH enables both pull-down and pull-up gestures. Both are handled by the
		// PullRefreshListener that bindListeners installs.
		listView.setMode(Mode.BOTH);
		ListView actualListView = (ListView) listView.getRefreshableView();
		// Passing false for isSelectable keeps the header from acting as a clickable list item.
		// The header is added before setAdapter, which older ListView versions require.
		actualListView.addHeaderView(headerView, null, false);
		
		commentAdapter = new CommentAdapter(this, listView);
		listView.setAdapter(commentAdapter);
	}
	
	private void initCommentList() {
		displayComments = new ArrayList<Comment>();
		Comment comment = new Comment();
		comment.setIsEmpty(true);
		displayComments.add(comment);
	}
	
	/**
	 * 初始化事件监听器
	 */
	private void bindListeners() {
		listView.setOnRefreshListener(new PullRefreshListener(this));
		commentButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		commentEdit.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		praiseButton.setOnClickListener(clickListener);
		commentsLayout.setOnClickListener(clickListener);
		authorAvatarView.setOnClickListener(clickListener);
		
		CommentItemClickListener itemClickListener = new CommentItemClickListener(this);
		commentAdapter.setListener(itemClickListener);
	}
	
	/*
	 * ----------------------  事件监听器等  ---------------------
	 */
	
	/**
	 * 点赞动画
	 */
	final void playPraiseAnimation() {
		// Raises the count on screen and in video by one without waiting for a server reply, so a
		// count of 5 shows 6 at once. The count colour and button image switch to the active
		// style.
		praiseCountView.setText(String.valueOf(video.getCountPraise() + 1));
		video.setCountPraise(video.getCountPraise() + 1);
		praiseCountView.setTextColor(getResources().getColor(R.color.app_emphasize_color));
		praiseButton.setImageResource(R.drawable.video_like_active);
		// The listener is replaced on every call, so each run of the shared animation reports to a
		// fresh listener.
		praiseAnimation.setAnimationListener(new VideoDetailAnimationListener(this));
		praiseAnimView.startAnimation(praiseAnimation);
	}
	
	/**
	 * 插入表情进入评论
	 * @param faceTitle
	 */
	public void insertEmoji(String faceTitle) {
		int cursor = commentEdit.getSelectionStart();

		// Inserts the emoji tag at the cursor and then re-parses the whole text. The re-parse
		// means every tag, including earlier ones, is rendered as an image span.
		StringBuffer comment = new StringBuffer(commentEdit.getText().toString()).insert(cursor,
				EmojiUtil.toEmojiTag(faceTitle));
		SpannableStringBuilder spannable = EmojiUtil.parseEmoji(comment.toString(), this);
		
		commentEdit.setText("");
		commentEdit.setText(spannable);
		
		// After re-parsing, the cursor goes to the end of the text, not to just after the new
		// emoji. For example, inserting into "ab" at index 1 leaves the cursor after "b".
		Selection.setSelection(commentEdit.getText(), commentEdit.getText().length());
	}
	
	/**
	 * 删除评论中的表情
	 */
    public void deleteEmoji() {
        // Does nothing when the cursor is at the start, or when there is no selection and
        // getSelectionStart reports -1.
        int selection = commentEdit.getSelectionStart();
        if (selection > 0) {
            String text = commentEdit.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String str = text.substring(0, selection);
                // Only the text before the cursor is searched. When it contains no "[", the branch
                // at the bottom deletes just the one character before the cursor.
                int i = str.lastIndexOf("[");
                if (i != -1) {
                    CharSequence cs = str.subSequence(i, selection);
                    // Removes a whole emoji when the text from the last "[" to the cursor is
                    // exactly "[/e]". With "hi[e]x[/e]" and the cursor at the end, everything from
                    // "[e]" onward is deleted, leaving "hi". Otherwise, or with no "[e]" before
                    // it, only the one character before the cursor is removed.
                    if (cs.equals("[/e]")) {
                    	int emojiStart = str.lastIndexOf("[e]");
                    	commentEdit.getEditableText().delete(emojiStart != -1 ? emojiStart : selection - 1, selection);
                    } else {
                    	commentEdit.getEditableText().delete(str.length() - 1, selection);
                    }
                } else {
                	commentEdit.getEditableText().delete(str.length() - 1, selection);
                }
            }
        }
    }
	
	/**
	 * 显示关闭表情输入面板
	 */
	final void toggleEmojiPanel() {
		// Opening the panel shows a new ItemPagerFragment, switches to ADJUST_PAN and hides the
		// keyboard if any view has focus. Closing the panel restores ADJUST_RESIZE and forces the
		// keyboard up for commentEdit.
		if (emojiContainer.getVisibility() == View.GONE) {
			emojiContainer.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction().replace(emojiContainer.getId(), 
					new ItemPagerFragment(this)).commit();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().
						getApplicationWindowToken(), 
						0);
			}
		} else {
			emojiContainer.setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | 
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
		}
	}
	
	/**
	 * 点击分享按钮，显示分享面板
	 */
	final void showShareDialog() {
		// Builds a full-width dialog, 339 dp tall, anchored at the bottom. Its content view is
		// inflated fresh on every call, so the button listeners are bound again each time.
		shareDialog = new Dialog(this, R.style.share_dialog_style);
		shareDialog.setCanceledOnTouchOutside(true);
		initShareDialog();
		shareDialog.setContentView(shareDialogView);
		Window window = shareDialog.getWindow();
		// A ColorDrawable with colour 0 is fully transparent, so only the inflated layout's own
		// background is drawn.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(MyApplication.getScreenWidth(), 
				DensityUtil.dpToPx(339)
				);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_dialog_animation);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | 
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		shareDialog.show();
	}
	
	/**
	 * 初始化分享对话框的布局
	 */
	private void initShareDialog() {
		shareDialogView = (LinearLayout) layoutInflater.inflate(R.layout.share_dailog, null);
		
		// All nine buttons, including cancel, route to the shared clickListener.
		ImageButton shareWechat = (ImageButton) shareDialogView.findViewById(R.id.share_wechat);
		ImageButton shareCircle = (ImageButton) shareDialogView.findViewById(R.id.share_circle);
		ImageButton shareQzone = (ImageButton) shareDialogView.findViewById(R.id.share_qzone);
		ImageButton shareQq = (ImageButton) shareDialogView.findViewById(R.id.share_qq);
		ImageButton shareSinaWeibo = (ImageButton) shareDialogView.findViewById(R.id.share_sina_weibo);
		ImageButton shareTencentWeibo = (ImageButton) shareDialogView.findViewById(R.id.share_qqweibo_btn);
		ImageButton shareSms = (ImageButton) shareDialogView.findViewById(R.id.share_sms);
		ImageButton shareMore = (ImageButton) shareDialogView.findViewById(R.id.share_more);
		Button shareCancel = (Button) shareDialogView.findViewById(R.id.share_cancel);
		
		shareWechat.setOnClickListener(clickListener);
		shareCircle.setOnClickListener(clickListener);
		shareQzone.setOnClickListener(clickListener);
		shareQq.setOnClickListener(clickListener);
		shareSinaWeibo.setOnClickListener(clickListener);
		shareTencentWeibo.setOnClickListener(clickListener);
		shareSms.setOnClickListener(clickListener);
		shareMore.setOnClickListener(clickListener);
		shareCancel.setOnClickListener(clickListener);
	}
	
	/**
	 * 点击了更多按钮之后显示对话框
	 */
	final void showMoreDialog() {
		// Same setup as showShareDialog but 250 dp tall. It uses the more_dialog layout, which has
		// no WeChat chat button and no "more" button, and its cancel button has its own id.
		moreDialog = new Dialog(this, R.style.share_dialog_style);
		moreDialog.setCanceledOnTouchOutside(true);
		initMoreDialog();
		moreDialog.setContentView(moreDialogView);
		Window window = moreDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(MyApplication.getScreenWidth(), 
				DensityUtil.dpToPx(250)
				);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_dialog_animation);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | 
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		moreDialog.show();
	}
	
	private void initMoreDialog() {
		moreDialogView = (LinearLayout) layoutInflater.inflate(R.layout.more_dialog, null);
		ImageButton shareCircle = (ImageButton) moreDialogView.findViewById(R.id.share_circle);
		ImageButton shareQzone = (ImageButton) moreDialogView.findViewById(R.id.share_qzone);
		ImageButton shareQq = (ImageButton) moreDialogView.findViewById(R.id.share_qq);
		ImageButton shareSinaWeibo = (ImageButton) moreDialogView.findViewById(R.id.share_sina_weibo);
		ImageButton shareTencentWeibo = (ImageButton) moreDialogView.findViewById(R.id.share_qqweibo_btn);
		ImageButton shareSms = (ImageButton) moreDialogView.findViewById(R.id.share_sms);
		Button shareCancel = (Button) moreDialogView.findViewById(R.id.more_cancel);
		
		shareCircle.setOnClickListener(clickListener);
		shareQzone.setOnClickListener(clickListener);
		shareQq.setOnClickListener(clickListener);
		shareSinaWeibo.setOnClickListener(clickListener);
		shareTencentWeibo.setOnClickListener(clickListener);
		shareSms.setOnClickListener(clickListener);
		shareCancel.setOnClickListener(clickListener);
	}
	
	/*
	 * ------------------ 生命周期回调 -----------------------
	 */
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().videoDetailEmojiInput = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates and releases the location client on every pause.
		locationClient.removeUpdates(locationListener);
		locationClient.destroy();
	}
	
	/*
	 * -----------------------  网络请求部分  ----------------------
	 */
	
	/**
	 * 加载视频的详细信息
	 */
	private void loadVideoDetail() {
		// When offline, only a toast is shown and the request is not retried. The same pattern is
		// used by every request method below.
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
		} else {
			// userId is an empty string when nothing was saved, so the request is then made
			// without a user.
			videoApi.getVideoDetail(videoId, userId, new VideoInfoHandler(this));
		}
	}
	
	/**
	 * 刷新随视频详情加载出来的界面空间的值
	 */
	final void updateVideoViews() {
		// Does nothing when video is null. Text fields whose values are null keep their previous
		// text, while the address falls back to a fixed literal and the time is set only when
		// non-empty.
		if (video != null) {
			if (video.getTitle() != null) {
				videoTitleView.setText(video.getTitle());
			}
			if (video.getDesc() != null) {
				descView.setText(video.getDesc());
			}
			if (video.getCreateAddress() != null && !video.getCreateAddress().equals("")) {
				addressView.setText(video.getCreateAddress());
			} else {
				addressView.setText("未知");
			}
			if (video.getAuthorName() != null) {
				authorNameView.setText(video.getAuthorName());
			}
			if (video.getCreateTime() != null && !video.getCreateTime().equals("")) {
				String timeText = DateUtil.timeAgo(video.getCreateTime());
				createTimeView.setText(timeText);
			}
			
			if (video.getCover() != null && !video.getCover().equals("")) {
				// Covers of live videos are loaded with the separate liveCoverOptions.
				if (video.getVideoStat() != null && video.getVideoStat().equals("live")) {
					ImageLoader.getInstance().displayImage(video.getCover(), 
							coverImage, MyApplication.liveCoverOptions);
				} else {
					ImageLoader.getInstance().displayImage(video.getCover(),
							coverImage, MyApplication.coverOptions);
				}
			}
			
			if (video.getAuthorAvatar() != null && !video.getAuthorAvatar().equals("")) {
				ImageLoader.getInstance().displayImage(video.getAuthorAvatar(), 
						authorAvatarView, MyApplication.avatarOptions);
			}

			praiseCountView.setText(String.valueOf(video.getCountPraise()));
			commentCountView.setText(String.valueOf(video.getCountComment()));
			// The (int) cast binds before the +, so the duration is truncated first and then gets
			// the seconds suffix. If getDuration returns 12.7, the view shows 12 with the suffix.
			durationView.setText(String.valueOf((int) video.getDuration() + "秒"));
			watchCountView.setText(String.valueOf(video.getCountWatch()));
			// Only turns the praised style on. A false value leaves whatever style was set before.
			if (video.isHasPraise()) {
				praiseCountView.setTextColor(getResources().getColor(R.color.app_emphasize_color));
				praiseButton.setImageResource(R.drawable.video_like_active);
			}
		}
	}
	
	/**
	 * 点赞
	 */
	final void praiseVideo() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
		} else {
			// Sent with the current accessToken, which is an empty string when the user is not
			// logged in.
			videoApi.praiseVideo(this, accessToken, videoId, new PraiseHandler(this));
		}
	}
	
	/**
	 * 加载评论
	 */
	final void loadComments() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
		} else {
			// Requests page commentPage with 10 comments per page, passing userId along.
			videoApi.getVideoComments(videoId, commentPage, 10, userId, new VideoCommentHandler(this));
		}
	}
	
	/**
	 * 收藏
	 */
	final void favoriteVideo() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
		} else {
			videoApi.favoriteVideo(this, accessToken, videoId, new FavoriteHandler(this));
		}
	}
	
	/**
	 * 发表评论
	 */
	final void sendComment() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
			// The send button is re-enabled only on this offline path. The request path leaves it
			// unchanged here.
			sendButton.setEnabled(true);
		} else {
			if (commentContent == null) {
				commentContent = "未知";
			}
			videoApi.postComment(this, accessToken, videoId, commentContent, replyTo, 
					new CommentResponseHandler(this));
		}
	}
	
	private void initLocation() {
		locationClient = LocationManagerProxy.getInstance(this);
		// GPS is disabled and the "lbs" provider is requested with an interval argument of -1L and
		// a minimum distance of 15.0F.
		locationClient.setGpsEnable(false);
		locationClient.requestLocationData("lbs", -1L, 15.0F, locationListener);
	}
	
	private AMapLocationListener locationListener = new VideoLocationListener(this);
	
	/**
	 * 点赞评论
	 */
	final void praiseComment(Comment comment, int position) {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
		} else {
			Log.d("VideoDetailActivity", "comment content : " + comment.getCommentTotalContent() +
					",position : " + position);
			// The comment and its list position go to the response handler together with this
			// activity.
			commentApi.praiseComment(this, accessToken, comment.getCommentId(), 
					new PraiseCommentHandler(this, comment, position));
		}
	}
	
	/**
	 * 判断用户的令牌是否仍然有效
	 */
	private void checkToken() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.network_error);
		} else {
			remoteApi.checkToken(accessToken, new CheckTokenHandler(this));
		}
	}
	
	/**
	 * 退出登陆
	 */
	final void logout() {
		// Only access_token is removed, and user_id stays saved. commit writes synchronously
		// before the login screen opens.
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("access_token");
		editor.commit();
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 0 is handled in onActivityResult, which re-reads the token and sets
		// loggedIn if one was saved.
		startActivityForResult(intent, 0);
	}
	
	/*
	 * ------------------  Activity回调接口  ------------------
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// The result code is ignored. The token is simply re-read, and loggedIn is set only
			// when a non-empty token is now saved.
			accessToken = preferences.getString("access_token", "");
			if (accessToken != null && !accessToken.equals("")) {
				loggedIn = true;
			}
			break;
		// Results with request code 10103 are passed to Tencent.handleResultData, which reports to
		// tencentListener.
		case 10103:
			Tencent.handleResultData(data, tencentListener);
			break;
		default:
			break;
		}
	}

	Runnable coverLoader = new CoverLoader(this);
	
	/**
	 * 分享给微信
	 * @param isTimeline 是否是微信朋友圈
	 */
	void shareToWeChat(boolean isTimeline) {
		// Shares the video as a web page link. This needs video to be loaded, since its share URL,
		// title and description are read directly.
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = video.getShareUrl();
		WXMediaMessage message = new WXMediaMessage(webpageObject);
		
		Bitmap sendThumbnail = null;
		if (thumbnail != null) {
			sendThumbnail = thumbnail;
		} else {
			sendThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_cover);
		}
		// The thumbnail, or the default cover when none has loaded, is scaled and cropped to 100
		// by 100 and converted to PNG bytes for thumbData.
		message.thumbData = BitmapUtil.bitmapToPngBytes(BitmapUtil.scaleAndCrop(sendThumbnail, 100, 100), true);
		
		message.title = video.getTitle();
		message.description = video.getDesc();
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = message;
		// isTimeline chooses the timeline scene, and otherwise the chat session scene.
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline :
			SendMessageToWX.Req.WXSceneSession;
		
		MyApplication.wxApi.sendReq(req);
	}
	
	private String buildTransactionId(String type) {
		// Builds an id by appending the current time in milliseconds to the type, or uses the
		// milliseconds alone when type is null. shareToWeChat always passes "webpage".
		return ((type == null) ? String.valueOf(System.currentTimeMillis()) :
			type + System.currentTimeMillis());
	}
	
	/**
	 * 分享给QQ
	 */
	final void shareToQq() {
		Bundle params = new Bundle();
		// Every value comes straight from video, so a field that is null on the video is put into
		// the bundle as null.
		params.putString("targetUrl", video.getShareUrl());
		params.putString("title", video.getTitle());
		params.putString("imageUrl", video.getCover());
		params.putString("summary",  video.getDesc());
		params.putString("appName", "看现场");
		params.putInt("req_type", 1);
		
		tencentApi.shareToQQ(this, params, tencentListener);
	}
	
	IUiListener tencentListener = new QqShareListener(this);

	/**
	 * 分享给QQ空间
	 */
	final void shareToQzone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", video.getTitle());
		params.putString("summary", video.getDesc());
		params.putString("targetUrl", video.getShareUrl());
		// This share takes a list of image URLs, so the single cover URL is wrapped in a
		// one-element list.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(video.getCover());
		params.putStringArrayList("imageUrl", imageUrls);
		tencentApi.shareToQzone(this, params, tencentListener);
	}
	
	/**
	 * 分享给新浪微博
	 */
	final void shareToWeibo() {
		// When weiboApi.isWeiboAppInstalled() returns false, only a toast is shown.
		if (weiboApi.isWeiboAppInstalled()) {
			WebpageObject webpageObject = new WebpageObject();
			// Each share gets a freshly generated GUID as its identifier.
			webpageObject.identify = Utility.generateGUID();
			
			webpageObject.title = video.getTitle();
			webpageObject.description = video.getDesc();
			Bitmap sendThumbnail = null;
			if (thumbnail != null) {
				sendThumbnail = thumbnail;
			} else {
				sendThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_cover);
			}
			webpageObject.setThumbImage(BitmapUtil.scaleAndCrop(sendThumbnail, 100, 100));
			webpageObject.actionUrl = video.getShareUrl();
			// The default text wraps the title in corner quotation marks after a fixed prefix.
			webpageObject.defaultText = "分享看现场：「" + video.getTitle() + "」";
			
			WeiboMultiMessage mediaMessage = new WeiboMultiMessage();
			mediaMessage.mediaObject = webpageObject;
			
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = mediaMessage;
			
			weiboApi.sendRequest(this, request);
		} else {
			ToastUtil.showToast(this, R.string.weibo_error);
		}
	}
	
	IWeiboHandler.Response weiboListener = new WeiboShareListener(this);
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Share responses delivered while this activity already exists arrive as a new intent and
		// are passed to weiboListener.
		weiboApi.handleWeiboResponse(intent, weiboListener);
	}
}
