/*
 * Hosts the main tab screen: a fragment container, four bottom tabs, a custom title bar whose
 * title and left and right image buttons the fragments adjust, and the app update flow. onCreate
 * picks the starting fragment from AppState.indexFrag, highlights the matching tab, starts a
 * version check and registers this activity in SessionManager. version, apkPath and the
 * notification fields are package-private state reachable by the handler and listener classes that
 * receive this activity; showUpdateDialog reads version, showNotification fills the notification
 * fields and starts an ApkDownloadTask thread, and installApk opens the file at apkPath.
 * onBackPressed asks for a second press within two seconds before leaving.
 */
package com.talbetor.wescene.ui.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.api.VersionApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.common.AppState;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.customview.AlertDialogBuilder;
import com.talbetor.wescene.model.Version;
import com.talbetor.wescene.ui.nearby.LatestFragment;
import com.talbetor.wescene.ui.nearby.NearbyListFragment;
import com.talbetor.wescene.ui.nearby.NearbyMapFragment;
import com.talbetor.wescene.ui.nearby.LoginFragment;
import com.talbetor.wescene.ui.nearby.ProfileFragment;
import com.talbetor.wescene.ui.nearby.VideoListFragment;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {

    RelativeLayout homeTab;
    RelativeLayout messageTab;
    RelativeLayout discoverTab;
    RelativeLayout settingsTab;
    ImageButtonBinder callback;
    Version version;
    private Context context;
    String apkPath;

    SharedPreferences preferences;

    private VersionApiClient updateChecker = new VersionApiClient();

    NotificationManager notificationManager = null;

    Notification notification = null;

    private Intent intent = null;

    PendingIntent pendingIntent = null;

    int progress = 0;

    RemoteViews remoteViews = null;

    private UserApiClient dataService = new UserApiClient();

    /**
     * The handler and click listener receive this activity during field initialization, before
     * onCreate runs.
     */
    Handler handler = new MainHandler(this);

    private View.OnClickListener clickListener = new MainClickListener(this);

    /**
     * A second back press counts as an exit only if it comes less than 2000 ms after the first;
     * starting at 0 means the first press only shows the hint.
     */
    long backPressInterval = 2000;
    long lastBackPressTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState){
        setTheme(R.style.Transparent);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.main_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titule_bar);

        initViews();

        context = this;

        // indexFrag selects LatestFragment here and the discover tab in bindViews; otherwise
        // VideoListFragment and the home tab. This first fragment is not put on the back stack,
        // unlike those shown by switchFragment.
        if(AppState.indexFrag){
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new LatestFragment()).commit();
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new VideoListFragment()).commit();
        }

        // initViews made this button visible through showLeftImage, so hiding it here leaves it
        // hidden until setPrimaryButton or setPrimaryButtonIcon shows it again.
        leftImageButton.setVisibility(View.GONE);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        bindViews();
        setClickListeners();

        checkUpdate();

        // Registering here lets other code reach this activity through the SessionManager
        // singleton, under each name the fragments use for their host.
        SessionManager.getInstance().mainActivity = this;
        SessionManager.getInstance().titleBar = this;
        SessionManager.getInstance().hostActivity = this;
        SessionManager.getInstance().listener = this;
    }

    @Override
    public void initViews() {
        super.initViews();
        setupTitle();
        showRightImage();
        showLeftImage();
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        titleView.setText(R.string.title_video_list);
    }

    @Override
    public void showRightImage() {
        super.showRightImage();
        rightImageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLeftImage() {
        super.showLeftImage();
        leftImageButton.setVisibility(View.VISIBLE);
        leftImageButton.setImageResource(R.drawable.message_incoming);
        leftImageButton.setOnClickListener(clickListener);
    }

    private void bindViews(){
        homeTab = (RelativeLayout)findViewById(R.id.home_tab);
        messageTab = (RelativeLayout)findViewById(R.id.message_tab);
        discoverTab = (RelativeLayout)findViewById(R.id.discover_tab);
        settingsTab = (RelativeLayout)findViewById(R.id.settings_tab);
        if(AppState.indexFrag){
            discoverTab.setSelected(true);
        }else{
            homeTab.setSelected(true);
        }

    }

    private void setClickListeners(){
        homeTab.setOnClickListener(clickListener);
        messageTab.setOnClickListener(clickListener);
        discoverTab.setOnClickListener(clickListener);
        settingsTab.setOnClickListener(clickListener);
    }




    public void hideLeftButton(){
        leftImageButton.setVisibility(View.GONE);
    }


    final void hideSecondaryButton(){
        rightImageButton.setVisibility(View.GONE);
    }


    /**
     * Only the six fragment types listed change the title; any other fragment leaves it as it was.
     * Both nearby fragments share one title, and ProfileFragment shows the back string.
     */
    public void updateTitle(Fragment fragment){
        if(fragment instanceof VideoListFragment){
            titleView.setText(R.string.title_video_list);
        }else if(fragment instanceof NearbyMapFragment){
            titleView.setText(R.string.title_nearby);
        }else if(fragment instanceof NearbyListFragment){
            titleView.setText(R.string.title_nearby);
        }else if(fragment instanceof LatestFragment){
            titleView.setText(R.string.old_title);
        }else if(fragment instanceof ProfileFragment){
            titleView.setText(R.string.back);
        }else if(fragment instanceof LoginFragment){
            titleView.setText(R.string.button_login);
        }
    }

    /**
     * The replaced fragment goes onto the back stack; commitAllowingStateLoss lets the switch
     * happen even after the activity state was saved, at the cost of the change being lost if that
     * state is restored.
     */
    public void switchFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }


    /**
     * height and width are in dp and converted with DensityUtil.dpToPx, and a fixed 3 dp right
     * margin is added; showRightImage makes the button visible first.
     */
    public void setSecondaryButton(int icon, int height, int width, View.OnClickListener listener){
        showRightImage();
        rightImageButton.setImageResource(icon);
        rightImageButton.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightImageButton.getLayoutParams();
        params.height = DensityUtil.dpToPx(height);
        params.width = DensityUtil.dpToPx(width);
        params.rightMargin = DensityUtil.dpToPx(3);
        rightImageButton.setLayoutParams(params);
    }

    /**
     * Mirror of setSecondaryButton for the left button, with a 3 dp left margin; showLeftImage
     * first sets the click listener back to clickListener, and listener then replaces it.
     */
    public void setPrimaryButton(int icon, int height, int width, View.OnClickListener listener){
        showLeftImage();
        leftImageButton.setImageResource(icon);
        leftImageButton.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)leftImageButton.getLayoutParams();
        params.height = DensityUtil.dpToPx(height);
        params.width = DensityUtil.dpToPx(width);
        params.leftMargin = DensityUtil.dpToPx(3);
        leftImageButton.setLayoutParams(params);
    }

    /**
     * Changes only the icon, but showLeftImage also resets the click listener to clickListener.
     */
    public void setPrimaryButtonIcon(int icon){
        showLeftImage();
        leftImageButton.setImageResource(icon);
    }

    public void setCallback(ImageButtonBinder callback){
        this.callback = callback;
    }

    @Override
    public void onBackPressed(){
        // For example, with lastBackPressTime at 10000, a press at 11500 is 1500 ms later and
        // exits, while a press at 12500 is 2500 ms later and only shows the hint again, restarting
        // the window.
        long pressedTime = System.currentTimeMillis();
        if(pressedTime - lastBackPressTime >= backPressInterval){
            ToastUtil.showToast(this, R.string.press_again_to_exit);
            lastBackPressTime = pressedTime;
        } else{
            // The exit path tells the analytics agent the process is ending, asks the system to
            // kill background processes of this package, repeats that once for each running
            // process with the same name, then moves the task to the back and finishes this
            // activity.
            com.umeng.analytics.MobclickAgent.onKillProcess(this);
            ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            String packageName = "com.talbetor.wescene";
            am.killBackgroundProcesses(packageName);

            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses != null && appProcesses.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(packageName)) {
                        am.killBackgroundProcesses(packageName);
                    }
                }
            }
            moveTaskToBack(true);
            finish();
        }
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws
     * NameNotFoundException.
     */
    final String getAppVersion(){
        PackageManager manager = this.getPackageManager();
        String version = null;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return version;
    }

    private void checkUpdate() {
        if(!MyApplication.isNetworkAvailable()){
            ToastUtil.showLongToast(this, R.string.network_unavailable);
        }else{
            updateChecker.checkVersion(new VersionResponseHandler(this));
        }
    }

    /**
     * version must already be set; its version text goes into the title and its description into
     * the message. The positive button carries the exit string and is handled by
     * UpdateConfirmListener.
     */
    final void showUpdateDialog(){
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("Android看现场客户端" + version.getVersion())
                .setMessage("更新内容\n" + version.getDescribe())
                .setPositiveButton(R.string.exit, new UpdateConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * The notification pieces are kept in fields, not locals: the layout with the app icon and
     * current time, a PendingIntent that reopens MainActivity, and the notification manager are
     * all assigned before the download thread starts with this activity.
     */
    final void showNotification(){
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
        intent = new Intent(context, MainActivity.class);
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification = new Notification();
        notification.icon = R.drawable.app_icon;
        remoteViews.setImageViewResource(R.id.notification_image, R.drawable.app_icon);
        Date currentTime = new Date(System.currentTimeMillis());
        // Hours and minutes are not zero-padded, so 9:05 appears as 9:5.
        String time = currentTime.getHours() + ":" + currentTime.getMinutes();
        remoteViews.setTextViewText(R.id.notification_time, time);
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        (new Thread(new ApkDownloadTask(this))).start();
    }

    final void installApk(){
        File apkFile = new File(apkPath);
        if(apkFile.exists()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }


    /**
     * Sends the stored access_token, or an empty string when none is stored, to checkToken, and
     * CheckTokenResponseHandler gets the reply. Offline, only a toast is shown.
     */
    final void loadData(){
        if(!MyApplication.isNetworkAvailable()){
            ToastUtil.showToast(this, R.string.network_unavailable);
        }else{
            String token = preferences.getString("access_token", "");
            dataService.checkToken(token, new CheckTokenResponseHandler(this));
        }
    }


}
