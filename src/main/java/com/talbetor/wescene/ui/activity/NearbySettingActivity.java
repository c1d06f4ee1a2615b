/*
 * Lets the user choose a nearby search range from the string array range_options. The User passed
 * as the "user" extra preselects the current range. Tapping a row records the choice in the
 * adapter and calls submitRange. submitRange strips the "km" suffix and sends the bare value as
 * "mLocationRange" through UserApiClient.updateBase, with a NearbySettingUpdateHandler.
 */
package com.talbetor.wescene.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.SelectableStringAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.User;
import com.talbetor.wescene.util.ToastUtil;

public class NearbySettingActivity extends BaseActivity {
	
	private ListView rangeList;
	SelectableStringAdapter rangeAdapter;
	String[] rangeOptions;
	
	private String accessToken;
	private UserApiClient userApi = new UserApiClient(); 
	
	private User currentUser;
	String rangeValue;
	
	Handler handler = new NearbySettingMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_nearby_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.main_title);
		
		// This may be null. bindViews then shows no preselected row.
		currentUser = (User)getIntent().getSerializableExtra("user");
		
		initViews();
		bindViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		// The title bar has only a title and a back text; there is no right-hand action.
		setupTitle();
		showLeftText();
	}
	
	@Override
	public void showLeftText() {
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.return_text);
		Drawable drawable = getResources().getDrawable(R.drawable.back_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(drawable, null, null, null);
		leftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		titleView.setText(R.string.nearby_seting);
	}
	
	private void bindViews() {
		rangeList = (ListView)findViewById(R.id.range_list);
		rangeOptions = getResources().getStringArray(R.array.range_options);

		// The token is read here, before the item listener is attached, so submitRange always has
		// it.
		SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(this);
		accessToken = preferences.getString("access_token", "");
		
		rangeAdapter = new SelectableStringAdapter(this);
		if(currentUser != null) {
			// The selection is matched as text with "km" appended. A location range of 5 becomes
			// "5km", so it only highlights a row whose option string has that exact form.
			rangeAdapter.setSelectedItem(currentUser.getLocationRange() + "km");
		}
		rangeList.setAdapter(rangeAdapter);
		rangeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no header, so the position indexes rangeOptions directly.
				rangeValue = rangeOptions[position];
				rangeAdapter.setSelectedItem(rangeValue);
				submitRange();
			}
		});
	}
	
	final void submitRange() {
		if(! MyApplication.isNetworkAvailable()) {
			ToastUtil.showLongToast(this, R.string.network_exception);
		} else {
			// Every "km" is removed, so "10km" becomes "10". rangeValue itself is overwritten.
			// When offline, the adapter already shows the new choice but nothing is sent and
			// rangeValue keeps its suffix.
			rangeValue = rangeValue.replace("km", "");
			userApi.updateBase(this, accessToken, "mLocationRange", rangeValue, 
					new NearbySettingUpdateHandler(this));
		}
	}
}
