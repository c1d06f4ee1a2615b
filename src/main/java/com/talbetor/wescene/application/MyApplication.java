/*
 * Starts app-wide services when the process is created and exposes them through static fields.
 * onCreate first stores the context the static helpers use, then caches display metrics, reads the
 * device id and sets up the image loader. It then loads the emoji sets, starts StreamManager with
 * the instance's stream settings, builds the shared DisplayImageOptions that list adapters pass to
 * the loader, and registers the WeChat API last. Most static fields stay unset until onCreate has
 * run, so the helpers and options depend on it.
 */
package com.talbetor.wescene.application;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talbetor.wescene.R;
import com.talbetor.wescene.streaming.StreamManager;
import com.talbetor.wescene.streaming.config.StreamConfig;
import com.talbetor.wescene.util.EmojiParser;

public class MyApplication extends Application {
	/**
	 * Cached by refreshDisplayMetrics; null until the first call.
	 */
	private static DisplayMetrics displayMetrics;
	private static MyApplication instance;
	public static ContextWrapper appContext;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions coverOptions;
	public static DisplayImageOptions liveCoverOptions;
	public static DisplayImageOptions bannerOptions;
	public static DisplayImageOptions iconOptions;
	public static DisplayImageOptions avatarOptions;
	public static DisplayImageOptions thumbOptions;
	public static DisplayImageOptions shareOptions;
	public static DisplayImageOptions bigCoverOptions;
	public static DisplayImageOptions pictureOptions;
	public static DisplayImageOptions avatarSmallOptions;
	public static float density;

	/**
	 * Read by onCreate when StreamManager is initialized, so this class does not pass on changes
	 * made afterwards.
	 */
	public StreamConfig streamConfig = new StreamConfig(640, 480, 15, 2097152);
	/**
	 * streamRetries and streamPriority are passed to StreamManager only once, in onCreate.
	 */
	public int streamRetries = 5;
	public int streamPriority = 1;
	public boolean autoReconnect = true;

	public Exception lastError = null;
	public int errorCount = 0;

	public static String deviceId;

	public static IWXAPI wxApi;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because refreshDisplayMetrics and the other static helpers read
		// appContext.
		MyApplication.appContext = this;
		instance = this;

		refreshDisplayMetrics(false);
		// No exception is caught here, so a failure while reading the device id stops onCreate
		// before the image loader is set up.
		loadDeviceId();

		// Sets three loader threads, LIFO so the most recent request is served first, and one
		// bitmap size per URI in memory. The disk cache is 52428800 bytes, which is 50 × 1024 ×
		// 1024, and connect and read timeouts are 20 000 ms each.
		ImageLoaderConfiguration imgLoaderConf = new ImageLoaderConfiguration.Builder(
				MyApplication.appContext).threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(52428800).tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(MyApplication.appContext, 20 * 1000, 20 * 1000)).build();
		// Must run before any displayImage call, including those from the adapters that use the
		// options below.
		imageLoader.init(imgLoaderConf);
		EmojiParser.getInstance(appContext).loadEmojis(appContext);
		EmojiParser.getInstance(appContext).loadAltEmojis(appContext);
		PreferenceManager.getDefaultSharedPreferences(this);
		StreamManager.getInstance().init(getApplicationContext())
				.retries(streamRetries).priority(streamPriority)
				.config(streamConfig);

		// Each option set caches on disk but not in memory, and RoundedBitmapDisplayer(20) rounds
		// corners by 20 px. The empty-URI drawable is what adapters get when they pass a null URL.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default)
				.cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		thumbOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_head).showImageOnFail(R.drawable.ic_default_head)
				.cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		bigCoverOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_cover).showImageOnFail(R.drawable.ic_default_cover)
				.cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		pictureOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_image).showImageOnFail(R.drawable.ic_default_image)
				.cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_loading)
				.showImageForEmptyUri(R.drawable.ic_default_list)
				.showImageOnFail(R.drawable.ic_default_list).cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// Corner radius 0 leaves live covers with square corners.
		liveCoverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_live)
				.showImageForEmptyUri(R.drawable.ic_default_live)
				.showImageOnFail(R.drawable.ic_default_live).cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		bannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_resource)
				.showImageForEmptyUri(R.drawable.ic_default_resource_list)
				.showImageOnFail(R.drawable.ic_default_resource_list)
				.cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_icon)
				.showImageForEmptyUri(R.drawable.ic_default_icon)
				.showImageOnFail(R.drawable.ic_default_icon).cacheInMemory(false).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		shareOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_resource)
				.showImageForEmptyUri(R.drawable.ic_default_resource_share)
				.showImageOnFail(R.drawable.ic_default_resource_share).cacheInMemory(false)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).build();
		avatarSmallOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_icon)
				.showImageForEmptyUri(R.drawable.ic_default_resource_share)
				.showImageOnFail(R.drawable.ic_default_resource_share).cacheInMemory(false)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20)).build();
		
		registerWechat();
	}

	public static MyApplication getInstance() {
		return instance;
	}
	
	/**
	 * Reads metrics only when none are cached or force is true, updating density with them;
	 * otherwise it returns the cached object. With force false, a later change in the display is
	 * not picked up.
	 */
	private static DisplayMetrics refreshDisplayMetrics(boolean force) {
		if (displayMetrics == null || force) {
			displayMetrics = appContext.getResources().getDisplayMetrics();
			density = displayMetrics.density;
		}
		return displayMetrics;
	}

	/**
	 * Width in pixels from the cached metrics, so it reflects the metrics as they were when first
	 * read.
	 */
	public static int getScreenWidth() {
		DisplayMetrics dm = refreshDisplayMetrics(false);
		return dm.widthPixels;
	}

	/**
	 * Returns true only when a connectivity manager exists, there is an active network, and that
	 * network reports connected. Any exception is printed and gives false.
	 */
	public static boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm == null)
				return false;

			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info == null)
				return false;

			if (!info.isConnected())
				return false;

			if (info.getState() != null
					&& info.getState() == NetworkInfo.State.CONNECTED)
				return true;

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * getDeviceId needs the phone-state permission on Android, and without it the call throws.
	 */
	private void loadDeviceId() {
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
	}
	
	/**
	 * createWXAPI is called with signature checking on, and registerApp must use the same app id.
	 */
	private void registerWechat() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
