/*
 * Screen for changing the password: three password fields, a back text and a confirm text in the
 * custom title bar. Confirm is handed to a new ModifyPasswordClickListener. submitPassword sends
 * the token read in onCreate and the three password strings through UserApiClient.changePassword,
 * answered by a ModifyPasswordResponseHandler.
 */
package com.talbetor.wescene.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

public class ModifyPasswordActivity extends BaseActivity {

	EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	String oldPassword, newPassword, confirmPassword;
	
	private String accessToken;
	private UserApiClient userApi = new UserApiClient(); 
	
	Handler handler = new ModifyPasswordHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_modify_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.main_title);
		
		// The title bar is built before the token is read. Only submitPassword uses the token, so
		// this order is harmless.
		initViews();
		
		SharedPreferences preferences = 
				PreferenceManager.getDefaultSharedPreferences(this);
		accessToken = preferences.getString("access_token", "");
		
		bindViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		showLeftText();
		setupTitle();
		showRightText();
	}
	
	@Override
	public void showLeftText() {
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.return_text);
		Drawable drawable = getResources().getDrawable(R.drawable.back_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(drawable, null, null, null);
		leftTextView.setOnClickListener(clickListener);
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		titleView.setText(R.string.modify_password);
	}
	
	@Override
	public void showRightText() {
		super.showRightText();
		rightTextView.setText(R.string.confirm_text);
		rightTextView.setOnClickListener(clickListener);
	}
	
	/**
	 * Only the edits are looked up here. No listener is attached to them.
	 */
	private void bindViews() {
		oldPasswordEdit = (EditText)findViewById(R.id.old_password_edit);
		newPasswordEdit = (EditText)findViewById(R.id.new_password_edit);
		confirmPasswordEdit = (EditText)findViewById(R.id.confirm_password_edit);
	}
    
    /**
     * Reads the three String fields, not the EditTexts, so they must be filled before this call or
     * their current values, possibly null, are sent. Offline, it shows a short toast and sends
     * nothing.
     */
    final void submitPassword() {
    	if(! MyApplication.isNetworkAvailable()) {
    		ToastUtil.showToast(this, R.string.network_exception);
    	} else {
    		userApi.changePassword(this, accessToken, oldPassword, newPassword, 
    				confirmPassword, new ModifyPasswordResponseHandler(this));
    	}
    }
    
    /**
     * Back closes the screen. Confirm creates a new ModifyPasswordClickListener for each click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.left_text:
				finish();
				break;
			case R.id.right_text:
				new ModifyPasswordClickListener(ModifyPasswordActivity.this).onClick(v);
				break;
			}
		}
	
	};
}
