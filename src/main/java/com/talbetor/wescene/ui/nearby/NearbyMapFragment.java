/*
 * Shows videos near the user on an AMap map. onCreateView requests a location;
 * NearbyMapLocationListener stores the coordinates and calls loadNearbyVideos, and
 * NearbyVideosResponseHandler posts the parsed list to MapMessageHandler, which calls
 * updateMarkers or addCurrentLocationMarker. updateMarkers rebuilds latLngs from videos, then
 * addMarkers clears the map, adds one blue marker per video with that Video attached as its
 * object, and adds the current-location marker last. The host's image-button callback opens a
 * distance popup whose choice sets radius and reloads, and the right_image toolbar view switches
 * the host to NearbyListFragment.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.MenuAdapter;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.ui.activity.ImageButtonBinder;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;
import com.talbetor.wescene.util.DateUtil;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyMapFragment extends Fragment{
	/**
	 * Obtained once in initMap during onCreateView; the marker methods dereference it and need it
	 * set.
	 */
	AMap aMap;
	private View popupView;
	private MapView mapView;
	private LayoutInflater inflater;
	PopupWindow popupWindow;
	SharedPreferences preferences;
	MenuAdapter distanceAdapter;
	/**
	 * Set by MapMessageHandler; entry i pairs with latLngs entry i and with the i-th marker
	 * returned in addMarkers.
	 */
	List<Video> videos;
	/**
	 * Both start at 0.0 and are overwritten only by the location listener; a request made before
	 * any fix or fallback uses those zeros.
	 */
	double latitude; // 纬度  
	double longitude; // 经度
	private LocationManagerProxy locationClient;
	
	private VideoApi videoApi = new VideoApi();
	/**
	 * Radius sent to getLocMap; starts at 720, the same value the first popup entry restores.
	 */
	int radius = 720;
	
	/**
	 * Entry pos-1 holds the radius for popup position pos, because position 0 is the fixed 720
	 * entry.
	 */
	String[] distanceOptions;
	/**
	 * Reused across updates; addMarkers clears it before refilling.
	 */
	ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
	ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
	/**
	 * Green and yellow descriptors given to the selected marker through setIcons; null until the
	 * first updateMarkers.
	 */
	ArrayList<BitmapDescriptor> markerIcons;
	
	/**
	 * Last video marker clicked; the info-window adapter builds a view only for this marker, and
	 * the window click falls back to it.
	 */
	Marker selectedMarker;
	
	/**
	 * Location and response callbacks reach the map only through this handler's messages.
	 */
	Handler handler = new MapMessageHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field for initDistanceList; onCreateView's own inflater parameter shadows it
		// there.
		inflater = LayoutInflater.from(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_nearby_map, container, false);
		
		// Toolbar setup is skipped when no host activity is registered with SessionManager.
		if(SessionManager.getInstance().hostActivity != null){
			SessionManager.getInstance().hostActivity.updateTitle(this);
			SessionManager.getInstance().hostActivity.setSecondaryButton(R.drawable.ic_map_distance, 27, 40, toolbarClickListener);

			// The host hands this binder an ImageButton, which becomes the anchor of the distance
			// popup.
			ImageButtonBinder binder = new ToolbarButtonCallback(this);
			SessionManager.getInstance().hostActivity.setCallback(binder);
			SessionManager.getInstance().hostActivity.showLeftImage();
		}
		
		// Each location result with code 0 or 32 leads to loadNearbyVideos.
		startLocation();
		
		mapView = (MapView) rootView.findViewById(R.id.map);  
		// The saved state is forwarded before initMap calls mapView.getMap.
		mapView.onCreate(savedInstanceState);
		
		distanceOptions = getResources().getStringArray(R.array.distance_options);
		
		// This file is read by NearbyMapLocationListener when a fix fails with code 32.
		preferences = getActivity().getSharedPreferences("last_know_location", Context.MODE_APPEND);   
		
		// Must follow mapView.onCreate because it reads the map from mapView.
		initMap();
		
        // Builds popupView; showDistancePopup wraps that view, so it needs this to have run first.
        initDistanceList();
        
		return rootView;
	}

	/**
	 * Initialized with the fragment, so it is non-null when onCreateView passes it to the host;
	 * only the right_image view reacts.
	 */
	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch(id){
				case R.id.right_image:
					if(SessionManager.getInstance().hostActivity != null){
						SessionManager.getInstance().hostActivity.switchFragment(new NearbyListFragment());
					}
					break;
			}
		}
	};
	
	/**
	 * The null check configures the map and registers its listeners only once; these listeners
	 * drive marker selection, the custom info window and opening a video.
	 */
	private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            
            aMap.setMyLocationType(1);// 设置地图定位类型
			aMap.getUiSettings().setLogoPosition(2);// logo位置
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.getUiSettings().setScaleControlsEnabled(true);// 设置地图默认的比例尺是否显示
			aMap.getUiSettings().setZoomControlsEnabled(true);
			aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
			
			aMap.setOnMarkerClickListener(markerClickListener);
			aMap.setInfoWindowAdapter(infoWindowAdapter);
			aMap.setOnInfoWindowClickListener(infoWindowClickListener);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// MapView must receive the fragment's lifecycle calls to keep rendering and release its
		// resources.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreateView never ran.
		if(mapView != null){
			mapView.onDestroy();
		}
		
		// Removing the listener stops fixes from writing into this fragment or starting requests
		// after destruction.
		if(locationClient != null){
	        locationClient.removeUpdates(locationListener);
	        locationClient.destroy();
		}
        locationClient = null;
	}

	/**
	 * Expects latLngs and videos to have the same length and order, as updateMarkers builds them.
	 * aMap.clear also removes the previous current-location marker, which is added back at the
	 * end.
	 */
	private void addMarkers(){
		aMap.clear();
		markerOptions.clear();
		for(int i=0;i<latLngs.size();i++){
			MarkerOptions options = new MarkerOptions();
			options.position(latLngs.get(i));// 设置marker坐标
			options.title(videos.get(i).getTitle()).snippet(videos.get(i).getCreateTime());
			options.perspective(true);
			options.draggable(false);// 设置marker是否设置可拖动
			options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
			options.setFlat(true);
			markerOptions.add(options);
		}
		
		// The returned markers follow markerOptions order, so marker i gets videos.get(i) as its
		// object.
		ArrayList<Marker> markers = aMap.addMarkers(markerOptions, true);
		
		for(int i=0;i<markers.size();i++){
			// fillInfoWindow and the info-window click read this Video back from the marker.
			markers.get(i).setObject(videos.get(i));
		}
		
		addCurrentLocationMarker();
	}
	
	/**
	 * Toggles selection: clicking a marker whose window is shown hides it and turns it blue again;
	 * clicking another marker gives it the two selection icons and its window while every other
	 * on-screen video marker returns to blue. Returning true consumes the click.
	 */
	AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener(){
		@Override
		public boolean onMarkerClick(Marker marker) {
			// the current location marker carries its own id as object and is not clickable
			if (!marker.getId().equals(marker.getObject())) {
				// Set before showInfoWindow so getInfoWindow recognizes this marker.
				selectedMarker = marker;
				// Only markers currently on screen are reset; off-screen markers keep whatever
				// icon they had.
				List<Marker> markers = aMap.getMapScreenMarkers();
				if (marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
					marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
				}else{
					for(Marker m : markers){
						if (marker.getId().equals(m.getId())) {
							m.setIcons(markerIcons);
				            m.showInfoWindow();
						}else if(!m.getId().equals(m.getObject())){
							m.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
						}
					}
				}
			}
			return true;
		}
	};
	
	/**
	 * Builds a custom view only for the selected video marker and returns null for any other
	 * marker.
	 */
	AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
		@Override
		public View getInfoWindow(Marker marker) {
			View view = null;
			if(selectedMarker != null && selectedMarker.getId().equals(marker.getId()) && !marker.getId().equals(marker.getObject())){
				// Inflated without a parent because the map renders the view itself.
				view = getActivity().getLayoutInflater().inflate(R.layout.map_marker_popup, null);
				fillInfoWindow(marker, view);
			}
	    	return view;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	};

	/**
	 * Title and snippet come from addMarkers: the video title and its raw create time, which
	 * DateUtil formats. The marker's object must be a Video; getInfoWindow keeps the location
	 * marker, whose object is a String, from reaching here.
	 */
	public void fillInfoWindow(Marker marker, View infoWindow){
		TextView title = (TextView) infoWindow.findViewById(R.id.map_popup_title);
		ImageView cover = (ImageView) infoWindow.findViewById(R.id.map_popup_cover);
		TextView time = (TextView) infoWindow.findViewById(R.id.map_popup_time);
		String markerTitle = marker.getTitle();
		String snippet = marker.getSnippet();
		time.setText(DateUtil.formatDateTime(snippet));
		title.setText(markerTitle);

		Video video = (Video) marker.getObject();
		// The cover loads only for a non-empty URL; otherwise the freshly inflated layout keeps
		// its own image.
		if(video.getCover() != null && !video.getCover().equals("")){
			ImageLoader.getInstance().displayImage(video.getCover(), cover, MyApplication.coverOptions);
		}
	}
	
	/**
	 * When the clicked window belongs to a marker other than selectedMarker, the selected marker's
	 * video is opened instead. The chosen marker's object must be a Video.
	 */
	AMap.OnInfoWindowClickListener infoWindowClickListener = new AMap.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick(Marker marker) {
			if(selectedMarker != null && !selectedMarker.getId().equals(marker.getId())){
				marker = selectedMarker;
			}
			
			Video video = (Video) marker.getObject();
			Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
			// The detail screen receives only the video's id, under the key video_id.
			intent.putExtra("video_id", video.getVideoId());
			startActivity(intent);
		}
	};
	
	/**
	 * Expects videos to be non-null, which MapMessageHandler ensures by calling this only for a
	 * non-empty list. Three videos, for example, give latLngs entries 0 to 2, matching videos 0 to
	 * 2 in addMarkers.
	 */
	void updateMarkers(){
		latLngs.clear();
		for(Video video : videos){
			LatLng loc = new LatLng(video.getLatitude(), video.getLongitude());
			latLngs.add(loc);
		}
		
		// A new icon list is built on every update.
		markerIcons = new ArrayList<BitmapDescriptor>();
		markerIcons.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
 		markerIcons.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		
		addMarkers();
	}

	/**
	 * Wraps popupView in a new window 90 by 270 dp, dropped 10 dp below the anchor button. The
	 * transparent background together with outside-touchable lets a touch outside dismiss it, and
	 * focusable makes it take focus.
	 */
	final void showDistancePopup(View button){
		popupWindow = new PopupWindow(popupView, DensityUtil.dpToPx(90), DensityUtil.dpToPx(270));
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		popupView.setPadding(0, 0, 0, 0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.showAsDropDown(button, 0, DensityUtil.dpToPx(10));

		// On dismiss the host's primary button returns to the normal distance icon.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (SessionManager.getInstance().hostActivity != null) {
					SessionManager.getInstance().hostActivity.setPrimaryButtonIcon(R.drawable.ic_map_distance_normal);
				}
			}
		});
	}
	
	/**
	 * Index 0 is selected at first, matching the initial radius of 720.
	 */
	private void initDistanceList() {
        popupView = inflater.inflate(R.layout.popup_list, null);
        
        ListView menuList = (ListView) popupView.findViewById(R.id.menu_list);  
        distanceAdapter = new MenuAdapter(getActivity());
        
        menuList.setAdapter(distanceAdapter); 
        distanceAdapter.setSelectedIndex(0);
        distanceAdapter.notifyDataSetChanged();
        
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				popupWindow.dismiss();
				// Position 0 restores 720; other positions parse distanceOptions[pos-1], so pos 3
				// reads distanceOptions[2]. A non-numeric entry throws NumberFormatException.
				if(pos == 0){
					radius = 720;
				}else{
					radius = Integer.parseInt(distanceOptions[pos-1]);
				}
				distanceAdapter.setSelectedIndex(pos);
				distanceAdapter.notifyDataSetChanged();
				// Reloads with the current coordinates and the new radius.
				loadNearbyVideos();
			}
		});
        
    }
	
	/**
	 * Without a network only a toast appears and the map stays as it is. Otherwise latitude,
	 * longitude and radius are sent, and the reply comes back through NearbyVideosResponseHandler.
	 */
	final void loadNearbyVideos(){
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(getActivity(), R.string.notice_network_unavailable);
		}else{
			videoApi.getLocMap(latitude, longitude, radius, new NearbyVideosResponseHandler(this));
		}
	}
	
	private void startLocation() {
        locationClient = LocationManagerProxy.getInstance(getActivity());
        // With GPS disabled, fixes come from the lbs provider named in the request.
        locationClient.setGpsEnable(false);
        locationClient.requestLocationData("lbs", -1, 15, locationListener);
    }
	
	/**
	 * Field initializers run before onCreateView, so startLocation registers this instance and
	 * onDestroy removes the same one.
	 */
	private AMapLocationListener locationListener = new NearbyMapLocationListener(this);
	
	/**
	 * Adds the user's marker at the stored coordinates without clearing other markers, then moves
	 * the camera there. It runs after the video markers, or on its own when the result is empty or
	 * failed.
	 */
	final void addCurrentLocationMarker(){
		MarkerOptions options = new MarkerOptions();
		LatLng latLng = new LatLng(latitude, longitude);
		options.position(latLng);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.nearby));
		
		Marker marker = aMap.addMarker(options);

		marker.hideInfoWindow();
		
		// marks this marker as the current location so the click listeners can skip it
		marker.setObject(marker.getId());

		LatLng loc = new LatLng(latitude, longitude);
		// The first move pans to the location and the second sets zoom 9, so the view ends up
		// centered there at that zoom.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(loc));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
	}
}
