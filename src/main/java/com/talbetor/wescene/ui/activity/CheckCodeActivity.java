/*
 * Verification-code step of sign-up. onCreate reads password, phone and smsMessageSid from the
 * launching intent and shows the phone number grouped for reading. It then disables resend and
 * starts a 60-second countdown. Clicks, text changes and server replies go to helper objects built
 * with this activity. requestVerifyCode, submitVerifyCode and login are package-visible, so
 * classes in this package can call them. Each network method checks connectivity first and shows a
 * toast instead of sending when offline.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

public class CheckCodeActivity extends BaseActivity {

	private UserApiClient apiClient;
	Handler handler;
	private View.OnClickListener clickListener;
	InputMethodManager inputMethodManager;
	SharedPreferences.Editor prefsEditor;
	private TextView phoneHintView;
	EditText codeInput;
	Button resendButton;
	Button submitButton;
	CodeCountDownTimer countDownTimer;

	String phone;
	private String password;
	String verifyCode;
	String verifyToken;
	String smsMessageSid;

	/**
	 * The handler and listeners are created here, before onCreate, so they exist when the views
	 * are bound. The Handler binds to the looper of the constructing thread.
	 */
	public CheckCodeActivity() {
		super();
		apiClient = new UserApiClient();
		handler = new CheckCodeHandler(this);
		clickListener = new CheckCodeClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, and requestWindowFeature must come before
		// setContentView, or the window rejects the custom title feature. setFeatureInt then puts
		// the titlebar layout into that title area.
		setTheme(R.style.Theme_WeScene);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_check_code);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The extras are read before initCountdownViews, which needs phone to build the hint.
		password = getIntent().getStringExtra("password");
		phone = getIntent().getStringExtra("phone");
		smsMessageSid = getIntent().getStringExtra("smsMessageSid");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		initViews();
		initCountdownViews();
		bindListeners();
	}

	@Override
	public void initViews() {
		super.initViews();
		setupTitle();
		showLeftText();
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		titleView.setText(R.string.title_activity_check_code);
	}

	@Override
	public void showLeftText() {
		super.showLeftText();
		leftTextView.setText(R.string.back_button_text);
		leftTextView.setOnClickListener(clickListener);
	}

	private void initCountdownViews() {
		phoneHintView = (TextView) findViewById(R.id.phone_hint);
		codeInput = (EditText) findViewById(R.id.verify_code);
		resendButton = (Button) findViewById(R.id.resend_button);
		submitButton = (Button) findViewById(R.id.submit_button);

		// Groups the number as prefix, 3 digits, 4 digits and the rest, e.g. 13812345678 becomes
		// "+86 138 1234 5678". phone must be non-null and at least 7 characters long, or substring
		// throws.
		StringBuilder sb = new StringBuilder();
		sb.append("+86").append(" ");
		sb.append(phone.substring(0, 3)).append(" ");
		sb.append(phone.substring(3, 7)).append(" ");
		sb.append(phone.substring(7, phone.length()));
		phoneHintView.setText(sb.toString());

		// 60 * 1000L gives a 60000 ms run with a 1000 ms tick. The timer is created only once and
		// is reused if this method runs again.
		resendButton.setEnabled(false);
		if (countDownTimer == null) {
			countDownTimer = new CodeCountDownTimer(this, 60 * 1000L, 1000L);
		}
		countDownTimer.start();
	}

	private void bindListeners() {
		resendButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		codeInput.addTextChangedListener(new CheckCodeTextWatcher(this));
	}

	final void requestVerifyCode() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.no_network_connection);
		} else {
			// Sends the register call again with the stored password, the phone and country
			// "china". The reply goes to CheckCodeResponseHandler.
			apiClient.register(this, password, phone, "china", new CheckCodeResponseHandler(this));
		}
	}

	final void submitVerifyCode() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.no_network_connection);
		} else {
			// verifyCode must already hold the entered code; smsMessageSid comes from the intent.
			apiClient.submitRegister(this, smsMessageSid, phone, verifyCode, new CheckCodeSubmitResponseHandler(this));
		}
	}

	final void login() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.no_network_connection);
		} else {
			apiClient.login(this, password, phone, new CheckCodeLoginResponseHandler(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown started in initCountdownViews, so it does not keep running after
		// the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
