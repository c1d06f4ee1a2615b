/*
 * Lets the user pick a gender and sends the choice to the server as a profile update. onCreate
 * reads the stored access token and takes the key and current value from the launching intent.
 * initContentViews then marks the matching option through updateGenderSelection. Taps on the two
 * options and the title bar labels go to SelectGenderClickListener. saveGender sends modifyKey and
 * modifyValue as they are at call time, and the server reply goes to GenderModifyResponseHandler.
 */
package com.talbetor.wescene.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

public class SelectGenderActivity extends BaseActivity
{
	private RelativeLayout maleLayout;
	private RelativeLayout femaleLayout;
	private ImageView maleCheck;
	private ImageView femaleCheck;
	private TextView maleText;
	private TextView femaleText;
	/**
	 * Filled from the intent extras "modify_key" and "modify_value"; a value of "boy" or "girl"
	 * decides which option is shown as selected.
	 */
	String modifyKey;
	String modifyValue;
	private String accessToken;
	private UserApiClient userService = new UserApiClient();
	/**
	 * Built while the object is constructed, with this activity passed in, so it exists before
	 * onCreate runs.
	 */
	Handler handler = new SelectGenderHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.setTheme(R.style.StyledIndicatorsGray);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_select_gender);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		initViews();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// If no token is stored, the empty string is used instead.
		accessToken = preferences.getString("access_token", "");
		modifyKey = getIntent().getStringExtra("modify_key");
		modifyValue = getIntent().getStringExtra("modify_value");
		// Must run after the extras are read, because updateGenderSelection depends on
		// modifyValue.
		initContentViews();
	}

	@Override
	public void initViews()
	{
		super.initViews();
		showLeftText();
		setupTitle();
		showRightText();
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

	@Override
	public void showRightText()
	{
		super.showRightText();
		rightTextView.setText(R.string.ok);
		rightTextView.setOnClickListener(clickListener);
	}

	@Override
	public void setupTitle()
	{
		super.setupTitle();
		titleView.setText(R.string.select_gender);
	}

	// 初始化Views
	private void initContentViews()
	{
		maleLayout = (RelativeLayout) findViewById(R.id.male_layout);
		femaleLayout = (RelativeLayout) findViewById(R.id.female_layout);
		maleCheck = (ImageView) findViewById(R.id.male_check);
		femaleCheck = (ImageView) findViewById(R.id.female_check);
		maleText = (TextView) findViewById(R.id.male_text);
		femaleText = (TextView) findViewById(R.id.female_text);

		// 男性选项点击监听器
		maleLayout.setOnClickListener(clickListener);
		// 女性选项点击监听器
		femaleLayout.setOnClickListener(clickListener);
		// 根据性别值选中
		updateGenderSelection();
	}

	// 根据性别值选中
	final void updateGenderSelection()
	{
		// There are three cases: "boy" marks male, "girl" marks female, and null hides both check
		// marks. Any other non-null value leaves the views as the layout set them.
		if (modifyValue != null)
		{
			if (modifyValue.equals("boy"))
			{
				maleCheck.setVisibility(View.VISIBLE);
				femaleCheck.setVisibility(View.GONE);
				// The selected option's label uses the light color and the other label is grayed.
				maleText.setTextColor(getResources().getColor(R.color.light));
				femaleText.setTextColor(getResources().getColor(R.color.gray));
			}
			else if (modifyValue.equals("girl"))
			{
				maleCheck.setVisibility(View.GONE);
				femaleCheck.setVisibility(View.VISIBLE);
				femaleText.setTextColor(getResources().getColor(R.color.light));
				maleText.setTextColor(getResources().getColor(R.color.gray));
			}
		}
		else
		{
			maleCheck.setVisibility(View.GONE);
			femaleCheck.setVisibility(View.GONE);
		}
	}

	// 保存性别
	final void saveGender()
	{
		// With no network, a long toast is shown and nothing is sent.
		if (!MyApplication.isNetworkAvailable())
		{
			ToastUtil.showLongToast(this, R.string.network_error);
		}
		else
		{
			// Passes this activity together with the token and the current key and value; the
			// reply goes to the response handler.
			userService.updateBase(this, accessToken, modifyKey, modifyValue, new GenderModifyResponseHandler(this));
		}
	}

	// 点击监听器
	private View.OnClickListener clickListener = new SelectGenderClickListener(this);
}
