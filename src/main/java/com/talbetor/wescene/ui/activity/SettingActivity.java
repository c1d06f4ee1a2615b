/*
 * Shows the settings screen for the User passed in the intent, and hands every row, toggle and the
 * logout button to one SettingClickListener. onCreate reads the installed version name before
 * building the views, so the version label can show it, and then asks the server for the latest
 * version. That reply goes to SettingVersionResponseHandler. The update path runs from
 * showUpdateDialog to showDownloadNotification, which prepares the notification fields and starts
 * SettingApkDownloadTask on a new thread; installApk later opens the file at apkPath. Clearing the
 * cache and logging out ask for confirmation in a dialog, while sharing opens a bottom dialog
 * whose buttons use the same click listener.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.talbetor.wescene.R;
import com.talbetor.wescene.api.VersionApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.customview.AlertDialogBuilder;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.model.Version;
import com.talbetor.wescene.ui.nearby.NearbyRefreshEvent;
import com.talbetor.wescene.util.BitmapUtil;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.io.File;
import java.util.Date;

public class SettingActivity extends BaseActivity
{
	/**
	 * The User passed as the "user" extra; onActivityResult updates its location range.
	 */
	User currentUser;
	private Context appContext;

	private RelativeLayout profileLayout;
	private RelativeLayout locationLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout rateLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout aboutLayout;
	private ImageButton notifyToggle;
	private ImageButton soundToggle;
	private ImageButton vibrateToggle;
	private Button logoutButton;

	/**
	 * These notification fields stay null until showDownloadNotification fills them, which happens
	 * just before the download thread starts.
	 */
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent launchIntent = null;
	PendingIntent pendingIntent = null;
	/**
	 * Starts at 0.
	 */
	int progress = 0;
	RemoteViews remoteViews = null;

	Dialog shareDialog;
	private LinearLayout shareView;
	ImageView updateBadge;
	private TextView versionText;
	String versionName;
	Version latestVersion;

	private VersionApiClient versionService = new VersionApiClient();
	Handler handler = new SettingHandler(this);
	private View.OnClickListener clickListener = new SettingClickListener(this);
	/**
	 * Must hold a file path before installApk runs, since it is read as it stands.
	 */
	String apkPath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.setTheme(R.style.StyledIndicatorsGray);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_setting);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		// Holds this activity; it is used later as the context for the notification launch intent.
		appContext = this;
		currentUser = (User) getIntent().getSerializableExtra("user");
		initViews();
		// Must run before initContentViews, which shows versionName only when the lookup
		// succeeded.
		loadVersionName();
		initContentViews();
		setListeners();
		// Runs last, after all views and listeners are in place.
		checkVersion();
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setupTitle();
		showLeftText();
	}

	@Override
	public void showLeftText()
	{
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		// Unlike the other screens, the back label here shows the profile string next to the left
		// arrow.
		leftTextView.setText(R.string.profile);
		Drawable backDrawable = getResources().getDrawable(R.drawable.arrow_left_white);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(backDrawable, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}

	@Override
	public void setupTitle()
	{
		super.setupTitle();
		titleView.setText(R.string.setting);
	}

	// 初始化Views
	private void initContentViews()
	{
		profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
		locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
		rateLayout = (RelativeLayout) findViewById(R.id.rate_layout);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);

		notifyToggle = (ImageButton) findViewById(R.id.notify_switch_button);
		soundToggle = (ImageButton) findViewById(R.id.sound_switch_button);
		vibrateToggle = (ImageButton) findViewById(R.id.vibrate_switch_button);
		logoutButton = (Button) findViewById(R.id.logout_button);
		updateBadge = (ImageView) findViewById(R.id.latest_avatar);
		versionText = (TextView) findViewById(R.id.version);

		// versionName stays null if the package lookup failed, and the label then keeps its layout
		// text.
		if (versionName != null)
		{
			versionText.setText(versionName);
		}
	}

	// 设置监听器
	private void setListeners()
	{
		profileLayout.setOnClickListener(clickListener);
		locationLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		updateLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		rateLayout.setOnClickListener(clickListener);
		clearCacheLayout.setOnClickListener(clickListener);
		notifyToggle.setOnClickListener(clickListener);
		soundToggle.setOnClickListener(clickListener);
		vibrateToggle.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
	}

	// 前往应用市场评价应用
	final void openMarket()
	{
		try
		{
			// Builds a market URI from this app's package name; FLAG_ACTIVITY_NEW_TASK is added to
			// the view intent.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (ActivityNotFoundException anfe)
		{
			// Without an app that handles market URIs, startActivity throws; the error is logged
			// and a long toast is shown instead.
			anfe.printStackTrace();
			ToastUtil.showLongToast(this, "你的手机没有安装应用市场，还不能评价呦~");
		}
	}

	final void clearCache()
	{
		// Clearing runs on a new thread so the UI thread is not blocked; ClearCacheTask receives
		// this activity.
		new Thread(new ClearCacheTask(this)).start();
	}

	// 清空缓存前确认; 确认后 clearCache() 在后台线程清空缓存
	final void showClearCacheDialog()
	{
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(getString(R.string.clear_cache))
				.setMessage("确定清除缓存吗？")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog is dismissed first and only then is the cache clearing
						// started.
						dialog.dismiss();
						clearCache();
					}
				})
				.setNegativeButton(R.string.cancel, new SettingDismissDialogListener(this));
		builder.create().show();
	}

	final void showLogoutDialog()
	{
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(getString(R.string.logout))
				.setMessage("确定退出登录吗？")
				.setPositiveButton(R.string.confirm, new LogoutConfirmListener(this))
				.setNegativeButton(R.string.cancel, new SettingDismissDialogListener(this));
		builder.create().show();
	}

	final void showUpdateDialog()
	{
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		// latestVersion must be non-null here, because both its version and its description are
		// read for the title and message.
		builder.setTitle("Android看现场客户端" + this.latestVersion.getVersion())
				.setMessage("更新内容\n" + this.latestVersion.getDescribe())
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						showDownloadNotification();
					}
				})
				.setNegativeButton(R.string.cancel, new SettingDismissDialogListener(this));
		builder.create().show();
	}

	// 准备通知栏视图并启动后台线程
	final void showDownloadNotification()
	{
		remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
		launchIntent = new Intent(appContext, MainActivity.class);
		// Request code 0 and flags 0 are used; the pending intent opens MainActivity.
		pendingIntent = PendingIntent.getActivity(appContext, 0, launchIntent, 0);
		notification = new Notification();
		notification.icon = R.drawable.push_icon_3;
		remoteViews.setImageViewResource(R.id.app_icon, R.drawable.push_icon_3);
		Date date = new Date(System.currentTimeMillis());
		// Hours and minutes are joined without zero padding, so 14:30 shows as "14:30" and 9:05
		// shows as "9:5".
		String time = date.getHours() + ":" + date.getMinutes();
		remoteViews.setTextViewText(R.id.time, time);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The thread starts only after notificationManager is set, and SettingApkDownloadTask
		// receives this activity.
		new Thread(new SettingApkDownloadTask(this)).start();
	}

	final void installApk()
	{
		File f = new File(this.apkPath);
		// If no file exists at apkPath, nothing happens.
		if (f.exists())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the file through a file URI with the APK MIME type, in a new task.
			intent.setDataAndType(Uri.parse("file://" + f.toString()), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	// 注销
	final void logout()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		// Removes the stored token and user id; commit writes them synchronously before the
		// refresh event is posted and the screen closes.
		editor.remove("access_token");
		editor.remove("user_id");
		editor.commit();

		// 通过bus发送事件
		SessionManager.getInstance().bus.post(new NearbyRefreshEvent());

		// 退出设置页面
		finish();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	private void checkVersion()
	{
		// With no network, a long toast is shown and no version check is sent.
		if (!MyApplication.isNetworkAvailable())
		{
			ToastUtil.showLongToast(this, R.string.network_error);
		}
		else
		{
			versionService.checkVersion(new SettingVersionResponseHandler(this));
		}
	}

	private void loadVersionName()
	{
		PackageInfo info = null;
		try
		{
			// With flags 0 the call returns the basic package info, which includes versionName; if
			// the name is not found, versionName stays null.
			info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// 当前应用的版本名称
			versionName = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result that has data is treated as a location range reply, whatever the request
		// code. The "location_range" extra must be an integer string such as "5"; a missing or
		// non-numeric extra makes parseInt throw.
		if (resultCode == RESULT_OK && data != null)
		{
			String range = data.getStringExtra("location_range");
			this.currentUser.setLocationRange(Integer.parseInt(range));
			// Sets the shared flag so other screens know a refresh is needed after the range
			// changes.
			AppState.refreshRequired = true;
		}
	}

	// 显示分享窗口
	final void showShareDialog()
	{
		// A new dialog and a newly inflated share view are built every time it is shown, and
		// touching outside closes it.
		shareDialog = new Dialog(this, R.style.MMTheme_DataSheet);
		shareDialog.setCanceledOnTouchOutside(true);
		initShareDialog();
		shareDialog.setContentView(shareView);
		Window window = shareDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Full screen width, 165 dp high, anchored to the bottom with the data sheet animation.
		window.setLayout(MyApplication.getScreenWidth(), DensityUtil.dpToPx(165));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MMTheme_DataSheet_Animation);
		// Pans rather than resizes for the keyboard and keeps the keyboard hidden while the sheet
		// is open.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		shareDialog.show();
	}

	// 初始化分享款窗口
	private void initShareDialog()
	{
		shareView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_share_dialog, null);
		ImageButton momentsButton = (ImageButton) shareView.findViewById(R.id.share_to_moments);
		ImageButton weiboButton = (ImageButton) shareView.findViewById(R.id.share_to_weibo);
		Button doneButton = (Button) shareView.findViewById(R.id.done_share);
		// 设置监听器
		momentsButton.setOnClickListener(clickListener);
		weiboButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);
	}

	/**
	 * 分享网页到微信
	 * 
	 * @param shareToTimeline true 分享到朋友圈，false 分享到会话
	 */
	void shareToWechat(boolean shareToTimeline)
	{
		// Builds a WeChat web page message with the app logo as its PNG thumbnail and a fixed
		// title and description.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.scene-share.example/mobile/scan";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.thumbData = BitmapUtil.bitmapToPngBytes(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo),
				true);
		msg.title = "看现场-见我所见";
		msg.description = "将你身边的大事、突发事件，用最纯粹、最直接的方式呈现给所有人";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeTransaction("webpage");
		req.message = msg;
		// true sends to the timeline and false sends to a chat session; the shared wxApi from
		// MyApplication sends the request.
		req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		MyApplication.wxApi.sendReq(req);
	}

	private String makeTransaction(String type)
	{
		// Appends the current time in milliseconds to the type, so "webpage" gives something like
		// "webpage1700000000000"; a null type gives only the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
