/*
 * Shows videos near the device in a pull-to-refresh list, with the first result featured in a
 * header and a popup for choosing a filter value. onCreateView sets up the title bar and starts
 * location updates. Each fix stores coordinates and calls loadVideos, which requests one page of
 * 20 through VideoApi. NearbyListResponseHandler parses the reply and posts it to
 * NearbyListHandler, which fills the header and the adapter. currentPage, totalPages, refreshing,
 * videos and currentVideo are package-private state that these helper classes read and write.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.MenuAdapter;
import com.talbetor.wescene.adapter.VideoListAdapter;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyListFragment extends Fragment
{

    PullToRefreshListView listView;
    ProgressBar progressBar;
    LinearLayout emptyView;
    View headerView;
    VideoListAdapter videoAdapter;
    private LocationManagerProxy locationClient;
    double latitude;
    double longitude;
    List<Video> videos;
    private String accessToken;
    PopupWindow filterPopup;
    private View filterView;
    MenuAdapter filterAdapter;
    /**
     * Sent to getNearbyVideos as the filter. 720 is the default and is restored when filter row 0
     * is picked; any other row parses filterValues[i - 1].
     */
    int resolution;
    /**
     * Loaded from the search_time_range array; filter row i, for i above 0, maps to element i - 1.
     */
    String filterValues[];
    SharedPreferences prefs;
    private VideoApi videoApi;
    /**
     * Set from each parsed response. A pull-up requests another page only while currentPage is
     * below this value.
     */
    int totalPages;
    int currentPage;
    /**
     * When true, the next result replaces the header and the list instead of being merged into
     * them. NearbyListHandler clears it after each result or failure.
     */
    boolean refreshing;
    private ArrayList<Integer> seenIds;
    private ImageView coverView;
    private TextView titleView;
    private ImageView liveView;
    private TextView viewCountView;
    /**
     * The video shown in the header. It is taken out of each refresh result, and mergeVideos drops
     * it from later pages.
     */
    Video currentVideo;
    /**
     * Built in the constructor with no looper argument, so messages run on the looper of the
     * thread that creates the fragment.
     */
    Handler handler;
    private android.view.View.OnClickListener clickListener;
    private AMapLocationListener locationListener;

    public NearbyListFragment()
    {
        videoApi = new VideoApi();
        // Starting with totalPages 1 and currentPage 1 means a pull-up before any response posts
        // the no-more-data message instead of requesting page 2.
        totalPages = 1;
        currentPage = 1;
        refreshing = false;
        resolution = 720;
        seenIds = new ArrayList<Integer>();
        handler = new NearbyListHandler(this);
        clickListener = new HeaderClickListener(this);
        locationListener = new NearbyListLocationListener(this);
    }

    private void initFilterList()
    {
        // The filter content is inflated once per view creation; showFilterPopup wraps this same
        // view in a new PopupWindow each time it opens.
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_nearby_time_filter, null);
        ListView listview = (ListView)filterView.findViewById(R.id.list_view);
        filterAdapter = new MenuAdapter(getActivity());
        listview.setAdapter(filterAdapter);
        // Row 0 starts out selected, matching the default resolution of 720.
        filterAdapter.setSelectedIndex(0);
        filterAdapter.notifyDataSetChanged();
        listview.setOnItemClickListener(new FilterItemClickListener(this));
    }

    private void initHeader()
    {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.hearder_hot, null);
        coverView = (ImageView)headerView.findViewById(R.id.video_cover);
        titleView = (TextView)headerView.findViewById(R.id.video_title);
        liveView = (ImageView)headerView.findViewById(R.id.living_icon);
        viewCountView = (TextView)headerView.findViewById(R.id.play_count);
        RelativeLayout relativelayout = (RelativeLayout)headerView.findViewById(R.id.video_bg);
        // The cover area is two thirds of the screen width tall; for example, a screen 1080 px
        // wide gives a header 720 px tall.
        int i = (MyApplication.getScreenWidth() * 2) / 3;
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)relativelayout.getLayoutParams();
        layoutparams.height = i;
        relativelayout.setLayoutParams(layoutparams);
        coverView.setOnClickListener(clickListener);
        // The header stays hidden until a non-empty page arrives. NearbyListHandler shows it then
        // and hides it again on empty or failed results.
        headerView.setVisibility(View.GONE);
    }

    private void initLocation()
    {
        locationClient = LocationManagerProxy.getInstance(getActivity());
        locationClient.setGpsEnable(false);
        // Uses the lbs provider with GPS turned off and passes -1 and 15 straight to the AMap
        // proxy; each fix goes to NearbyListLocationListener.
        locationClient.requestLocationData("lbs", -1L, 15F, locationListener);
    }

    /**
     * Must run after initHeader, because it adds headerView to the list before the adapter is set.
     */
    private void initViews(View view)
    {
        listView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
        progressBar = (ProgressBar)view.findViewById(R.id.loading);
        emptyView = (LinearLayout)view.findViewById(R.id.no_content);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page,
        // both handled in NearbyListRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ((ListView)listView.getRefreshableView()).addHeaderView(headerView, null, false);
        videoAdapter = new VideoListAdapter(getActivity());
        listView.setAdapter(videoAdapter);
    }

    // Drops videos already shown (header video or list) and appends the rest
    void mergeVideos(List<Video> list)
    {
        seenIds.clear();
        for (int i = 0; i < list.size(); i++)
        {
            Video video = list.get(i);
            // currentVideo and videos must already be set. Each duplicate found is removed and the
            // scan restarts on the shorter list, so the method ends only once nothing matches. For
            // example, [A, B] with B already shown removes B, recurses on [A] and appends A.
            if (currentVideo.getVideoId().equals(video.getVideoId()))
            {
                list.remove(video);
                mergeVideos(list);
                return;
            }
            for (int j = 0; j < videos.size(); j++)
            {
                if (videos.get(j).getVideoId().equals(video.getVideoId()))
                {
                    list.remove(video);
                    mergeVideos(list);
                    return;
                }
            }
        }
        // Appends to videos in place; NearbyListHandler then hands this same list back to the
        // adapter.
        videos.addAll(list);
    }

    private void setListeners()
    {
        listView.setOnRefreshListener(new NearbyListRefreshListener(this));
        listView.setOnItemClickListener(new NearbyItemClickListener(this));
    }

    /**
     * Fills the header from a video and leaves it unchanged when the video is null. A null title
     * shows as empty text. Videos whose stat equals "live" show the live badge and load their
     * cover with iconOptions; all others hide the badge and use bannerOptions. A null or empty
     * cover passes null to ImageLoader, so the display options decide what is shown.
     */
    void showVideo(Video video)
    {
        if (video != null)
        {
            if (video.getTitle() != null)
            {
                titleView.setText(video.getTitle());
            } else
            {
                titleView.setText("");
            }
            viewCountView.setText(String.valueOf(video.getCountWatch()));
            if (video.getVideoStat() == null || !video.getVideoStat().equals("live"))
            {
                liveView.setVisibility(View.GONE);
                if (video.getCover() != null && !video.getCover().equals(""))
                {
                    ImageLoader.getInstance().displayImage(video.getCover(), coverView, MyApplication.bannerOptions);
                    return;
                }
                ImageLoader.getInstance().displayImage(null, coverView, MyApplication.bannerOptions);
            } else
            {
                liveView.setVisibility(View.VISIBLE);
                if (video.getCover() != null && !video.getCover().equals(""))
                {
                    ImageLoader.getInstance().displayImage(video.getCover(), coverView, MyApplication.iconOptions);
                    return;
                }
                ImageLoader.getInstance().displayImage(null, coverView, MyApplication.iconOptions);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_nearby_list, viewgroup, false);
        if (SessionManager.getInstance().titleBar != null)
        {
            SessionManager.getInstance().titleBar.updateTitle(this);
            // The map icon button shares clickListener with the header cover; HeaderClickListener
            // tells them apart by view id.
            SessionManager.getInstance().titleBar.setSecondaryButton(R.drawable.nearby_map_btn, 32, 42, clickListener);
            FilterButtonCallback filterbuttoncallback = new FilterButtonCallback(this);
            SessionManager.getInstance().titleBar.setCallback(filterbuttoncallback);
            SessionManager.getInstance().titleBar.showLeftImage();
        }
        accessToken = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("access_token", "");
        filterValues = getResources().getStringArray(R.array.search_time_range);
        // NearbyListLocationListener reads last_know_lat and last_know_lng from these prefs as a
        // fallback; this fragment never writes to them.
        prefs = getActivity().getSharedPreferences("last_know_location", Context.MODE_APPEND);
        // initHeader must run before initViews, and setListeners needs the listView that initViews
        // sets. Location fixes call loadVideos, which uses listView and progressBar.
        initLocation();
        initFilterList();
        initHeader();
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops updates and destroys the proxy. Only onCreateView, through initLocation, gets a
        // new instance, so location resumes only when the view is created again.
        locationClient.removeUpdates(locationListener);
        locationClient.destroy();
    }

    final void showFilterPopup(View view)
    {
        // Builds a new 90 x 270 dp popup around the shared filterView on every call.
        // FilterItemClickListener later closes it through filterPopup.
        filterPopup = new PopupWindow(filterView, DensityUtil.dpToPx(90), DensityUtil.dpToPx(270));
        // A background drawable, here a transparent one, is set so that touches outside the popup
        // can dismiss it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        filterView.setPadding(0, 0, 0, 0);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        // Drops the popup 10 dp below the anchor button.
        filterPopup.showAsDropDown(view, 0, DensityUtil.dpToPx(10));
        // When the popup closes, FilterDismissListener resets the title bar icon.
        filterPopup.setOnDismissListener(new FilterDismissListener(this));
    }

    final void loadVideos()
    {
        // Without network a toast is shown and a pull's refresh ends; the progress bar is left
        // unchanged.
        if (!MyApplication.isNetworkAvailable())
        {
            ToastUtil.showToast(getActivity(), R.string.check_net_error);
            refreshing = false;
            listView.onRefreshComplete();
            return;
        } else
        {
            // NearbyListHandler hides the bar again on every message 0 or 1.
            progressBar.setVisibility(View.VISIBLE);
            // Requests page currentPage at 20 items per page for the current coordinates and
            // resolution. A new NearbyListResponseHandler receives the reply and posts the result
            // to handler.
            videoApi.getNearbyVideos(latitude, longitude, accessToken, currentPage, 20, resolution, new NearbyListResponseHandler(this));
            return;
        }
    }
}
