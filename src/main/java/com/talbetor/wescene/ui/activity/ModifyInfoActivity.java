/*
 * Edits one profile field, chosen by the "modify_key" extra ("mName", "mSignature" or "mAddress")
 * and prefilled from "modify_value". onCreate reads the stored access token and both extras first,
 * because setupTitle and bindViews both branch on modifyKey. The title bar gets a back text and a
 * save text. Save is handed to a new ModifyInfoClickListener. submitModify sends modifyKey and
 * modifyValue through UserApiClient.updateBase, with an UpdateBaseResponseHandler bound to this
 * activity. Length counters, clear buttons and a shared focus listener manage the editing widgets.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

public class ModifyInfoActivity extends BaseActivity {

	EditText nameEdit, addressEdit, signatureEdit;
	TextView countText;
	ImageButton nameClearButton, addressClearButton;
	private LinearLayout nameLayout, addressLayout;
	LengthLimitTextWatcher nameWatcher, signatureWatcher;
	
	private String accessToken;
	private UserApiClient userApi = new UserApiClient(); 
	
	String modifyKey, modifyValue;
	
	Handler handler = new ModifyInfoHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate. The custom title feature must be requested
		// before setContentView, and only then can its layout be installed with setFeatureInt.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_modify_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				R.layout.main_title);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		accessToken = preferences.getString("access_token", "");
		// Both extras may be null. Every later branch on modifyKey checks for null first.
		modifyKey = getIntent().getStringExtra("modify_key");
		modifyValue = getIntent().getStringExtra("modify_value");
		
		initViews();
		bindViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setupTitle();
		showLeftText();
		showRightText();
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		// Only the three known keys replace the title. A null or other key leaves whatever
		// super.setupTitle showed.
		if(modifyKey != null) {
			if(modifyKey.equals("mName")) {
				titleView.setText(R.string.name);
			} else if(modifyKey.equals("mSignature")) {
				titleView.setText(R.string.signature);
			} else if(modifyKey.equals("mAddress")) {
				titleView.setText(R.string.address);
			}
		}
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
	public void showRightText() {
		super.showRightText();
		rightTextView.setText(R.string.save);
		rightTextView.setOnClickListener(clickListener);
	}
	
	private void bindViews() {
		nameEdit = (EditText)findViewById(R.id.name_edit);
		signatureEdit = (EditText)findViewById(R.id.signature_edit);
		addressEdit = (EditText)findViewById(R.id.address_edit);
		countText = (TextView)findViewById(R.id.word_count_text);
		nameLayout = (LinearLayout)findViewById(R.id.name_edit_layout);
		addressLayout = (LinearLayout)findViewById(R.id.address_edit_layout);
		nameClearButton = (ImageButton)findViewById(R.id.clear_name_button);
		addressClearButton = (ImageButton)findViewById(R.id.clear_address_button);
		// The key decides which one of the three sections is visible. With a null or unknown key
		// no visibility is changed, so the layout defaults stay.
		if(modifyKey != null) {
			if(modifyKey.equals("mName")) {
				nameLayout.setVisibility(View.VISIBLE);
				signatureEdit.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				if(modifyValue != null && ! modifyValue.equals("")) {
					nameEdit.setText(modifyValue);
					// The cursor goes to the end of the prefilled text. The counter is computed
					// from the trimmed text against a limit of 10, so "Tom " shows "2/10".
					nameEdit.setSelection(nameEdit.length());
					long length = countWeightedLength(nameEdit.getText().toString().trim());
					countText.setText(String.valueOf(length)
							+ "/10");
				}
				// As in the signature branch, the watcher is attached after the prefill.
				nameWatcher = new LengthLimitTextWatcher(this, nameEdit);
				nameEdit.addTextChangedListener(nameWatcher);
			} else if(modifyKey.equals("mSignature")) {
				if(modifyValue != null && ! modifyValue.equals("")) {
					signatureEdit.setText(modifyValue);
					signatureEdit.setSelection(signatureEdit.length());
					// A null or empty modify_value leaves the counter at its layout text. The
					// signature limit shown is 30.
					long length = countWeightedLength(signatureEdit.getText().toString().trim());
					countText.setText(String.valueOf(length)
							+ "/30");
				}
				nameLayout.setVisibility(View.GONE);
				signatureEdit.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.GONE);
				signatureWatcher = new LengthLimitTextWatcher(this, signatureEdit);
				signatureEdit.addTextChangedListener(signatureWatcher);
			} else if(modifyKey.equals("mAddress")) {
				// The address branch shows no counter. It only prefills the field and attaches a
				// watcher.
				if(modifyValue != null && ! modifyValue.equals("")) {
					addressEdit.setText(modifyValue);
					addressEdit.setSelection(addressEdit.length());
				}
				nameLayout.setVisibility(View.GONE);
				signatureEdit.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
				LengthLimitTextWatcher watcher = 
						new LengthLimitTextWatcher(this, addressEdit);
				addressEdit.addTextChangedListener(watcher);
			}
		}
		// Only the name and address fields get the focus listener and clear buttons. The signature
		// field has neither.
		nameEdit.setOnFocusChangeListener(focusListener);
		addressEdit.setOnFocusChangeListener(focusListener);
		
		nameClearButton.setOnClickListener(clickListener);
		addressClearButton.setOnClickListener(clickListener);
	}

    // ASCII characters count as half, all others as one
    final long countWeightedLength(CharSequence text) {
        // Characters 1 to 126 add 0.5. Every other character, including 0 and 127, adds 1.
        // Math.round rounds halves up, so "abc" gives 1.5 and becomes 2, and "ab" plus one Chinese
        // character gives 2.
        double length = 0;
        for(int i=0; i<text.length(); i++) {
            char c = text.charAt(i);
            if(c > 0 && c < 127) {
                length += 0.5;
            } else {
                length += 1;
            }
        }
        return Math.round(length);
    }
    
    /**
     * Sends the fields as they stand when called. Offline, it shows a long toast and sends
     * nothing. It is package-visible, so other code in the package can call it.
     */
    final void submitModify() {
    	if(! MyApplication.isNetworkAvailable()) {
    		ToastUtil.showLongToast(this, R.string.network_exception);
    	} else {
    		userApi.updateBase(this, accessToken, modifyKey, modifyValue, 
    				new UpdateBaseResponseHandler(this));
    	}
    }
    
    /**
     * This is a field initializer, so it exists before onCreate runs showLeftText and bindViews,
     * which register it. Each save click builds a fresh ModifyInfoClickListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.left_text:
				finish();
				break;
			case R.id.right_text:
				new ModifyInfoClickListener(ModifyInfoActivity.this).onClick(v);
				break;
			case R.id.clear_name_button:
				nameEdit.setText("");
				break;
			case R.id.clear_address_button:
				addressEdit.setText("");
				break;
			}
		}
	
	};
	
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// A focused field shows only its own clear button. Losing focus hides both, so at most
			// one clear button is ever visible.
			if(hasFocus) {
				switch (v.getId()) {
				case R.id.name_edit:
					nameClearButton.setVisibility(View.VISIBLE);
					addressClearButton.setVisibility(View.GONE);
					break;
				case R.id.address_edit:
					nameClearButton.setVisibility(View.GONE);
					addressClearButton.setVisibility(View.VISIBLE);
					break;
				}
			} else {
				nameClearButton.setVisibility(View.GONE);
				addressClearButton.setVisibility(View.GONE);
			}
		}
	
	};
}
