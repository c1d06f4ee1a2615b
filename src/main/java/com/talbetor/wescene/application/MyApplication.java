package com.talbetor.wescene.application;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.b.b;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.j;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talbetor.wescene.R;
import com.talbetor.wescene.streaming.StreamManager;
import com.talbetor.wescene.streaming.config.StreamConfig;
import com.talbetor.wescene.util.EmojiParser;

/**
 * Sets up process-wide state at start: display metrics, device id, the image loader and its
 * display options, emoji tables, the stream manager and the WeChat API.
 */
public class MyApplication extends Application {
	private static DisplayMetrics displayMetrics;
	private static MyApplication instance;
	public static ContextWrapper appContext;
	/**
	 * This is the same singleton the adapters reach through ImageLoader.getInstance().
	 */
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

	public StreamConfig streamConfig = new StreamConfig(640, 480, 15, 2097152);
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
		// Must come before refreshDisplayMetrics and the loader setup, which both read appContext.
		MyApplication.appContext = this;
		instance = this;

		refreshDisplayMetrics(false);
		loadDeviceId();

		// The downloader uses 20 s connect and read timeouts (20 * 1000 ms).
		ImageLoaderConfiguration imgLoaderConf = new j(
				MyApplication.appContext).a(3).b(3).a()
				.a(new c()).c(52428800).a(QueueProcessingType.LIFO)
				.a(new BaseImageDownloader(MyApplication.appContext, 20 * 1000, 20 * 1000)).b();
		// Must run before any displayImage call, including those made by the list adapters.
		imageLoader.init(imgLoaderConf);
		EmojiParser.getInstance(appContext).loadEmojis(appContext);
		EmojiParser.getInstance(appContext).loadAltEmojis(appContext);
		PreferenceManager.getDefaultSharedPreferences(this);
		// Instance fields are already initialised when onCreate runs, so retries 5 and priority 1
		// reach the manager.
		StreamManager.getInstance().init(getApplicationContext())
				.retries(streamRetries).priority(streamPriority)
				.config(streamConfig);

		// The static options stay null until this point; adapters pass coverOptions and
		// liveCoverOptions straight to displayImage.
		avatarOptions = new f()
				.b(R.drawable.ic_default).c(R.drawable.ic_default)
				.a(false).b(true)
				.a(new b(20)).a();
		thumbOptions = new f()
				.b(R.drawable.ic_default_head).c(R.drawable.ic_default_head)
				.a(false).b(true)
				.a(new b(20)).a();
		bigCoverOptions = new f()
				.b(R.drawable.ic_default_cover).c(R.drawable.ic_default_cover)
				.a(false).b(true)
				.a(new b(20)).a();
		pictureOptions = new f()
				.b(R.drawable.ic_default_image).c(R.drawable.ic_default_image)
				.a(false).b(true)
				.a(new b(20)).a();
		coverOptions = new f().a(R.drawable.ic_default_loading)
				.b(R.drawable.ic_default_list)
				.c(R.drawable.ic_default_list).a(false).b(true)
				.a(new b(20)).a();
		liveCoverOptions = new f().a(R.drawable.ic_default_live)
				.b(R.drawable.ic_default_live)
				.c(R.drawable.ic_default_live).a(false).b(true)
				.a(new b(0)).a();
		bannerOptions = new f().a(R.drawable.ic_default_resource)
				.b(R.drawable.ic_default_resource_list)
				.c(R.drawable.ic_default_resource_list)
				.a(false).b(true)
				.a(new b(20)).a();
		iconOptions = new f().a(R.drawable.ic_default_icon)
				.b(R.drawable.ic_default_icon)
				.c(R.drawable.ic_default_icon).a(false).b(true)
				.a(new b(20)).a();
		shareOptions = new f().a(R.drawable.ic_default_resource)
				.b(R.drawable.ic_default_resource_share)
				.c(R.drawable.ic_default_resource_share).a(false)
				.b(true).a(new b(20)).a();
		avatarSmallOptions = new f().a(R.drawable.ic_default_icon)
				.b(R.drawable.ic_default_resource_share)
				.c(R.drawable.ic_default_resource_share).a(false)
				.b(true).a(new b(20)).a();
		
		registerWechat();
	}

	/**
	 * Null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}
	
	/**
	 * Reads the metrics once and caches them; force re-reads them and updates density at the same
	 * time.
	 */
	private static DisplayMetrics refreshDisplayMetrics(boolean force) {
		if (displayMetrics == null || force) {
			displayMetrics = appContext.getResources().getDisplayMetrics();
			density = displayMetrics.density;
		}
		return displayMetrics;
	}

	/**
	 * Returns the cached width, so it reflects the metrics read on first use unless they are
	 * refreshed with force.
	 */
	public static int getScreenWidth() {
		DisplayMetrics dm = refreshDisplayMetrics(false);
		return dm.widthPixels;
	}

	/**
	 * Returns false when the service or active network is missing, the network is not connected,
	 * or any exception is thrown; a connected network gives true.
	 */
	public static boolean IsNetworkAvailable() {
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
	 * getDeviceId needs the READ_PHONE_STATE permission. Without it the call throws
	 * SecurityException, and onCreate fails.
	 */
	private void loadDeviceId() {
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
	}
	
	private void registerWechat() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
