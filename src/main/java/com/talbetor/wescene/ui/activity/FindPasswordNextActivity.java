/*
 * Second step of a password reset: takes the SMS code and a new password for the phone number
 * passed in by the previous screen, resets the password on the server, and can then log in. A
 * 60-second SmsCountDownTimer starts on creation and is cancelled in onDestroy, and sendSms asks
 * for another code. validateInput checks both fields, replaces the password with its MD5 hex
 * digest and calls resetPassword. login reuses that digest, so it sends the hashed form only after
 * validateInput has run.
 */
package com.talbetor.wescene.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.Md5Util;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 短信通知 重设密码
 * 
 */
public class FindPasswordNextActivity extends BaseActivity {

    EditText checkCodeEdit;
    EditText newPasswordEdit;
    Button nextButton;

    private String phone;
    /**
     * SMS id from the smsMessageSid extra, sent with the code and phone in resetPassword.
     */
    String smsSid;
    private UserApiClient userApi = new UserApiClient();
    InputMethodManager inputMethodManager;
    Handler handler = new FindPasswordNextHandler(this);
    SmsCountDownTimer countDownTimer;
    /**
     * After validateInput passes, this holds the MD5 hex digest rather than the typed text.
     */
    private String inputCode;
    private String inputPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Lollipop);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.findpwd_next);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        phone = getIntent().getStringExtra("phone");
        smsSid = getIntent().getStringExtra("smsMessageSid");

        initViews();

        initContentViews();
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
        titleView.setText(R.string.title_findpwd_activity);
    }

    @Override
    public void showLeftText() {
        super.showLeftText();
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.left_text_finish);
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_left);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(clickListener);
    }

    @Override
    public void showRightText() {
        super.showRightText();
        rightTextView.setText(R.string.right_text_save);
        rightTextView.setOnClickListener(clickListener);
    }

    private void initContentViews() {
        // validateInput reads the SMS code from the et_cellphone view and the new password from
        // the et_code view.
        checkCodeEdit = (EditText) findViewById(R.id.et_cellphone);
        newPasswordEdit = (EditText) findViewById(R.id.et_code);
        nextButton = (Button) findViewById(R.id.btn_next);

        if (countDownTimer == null) {
            // The timer runs 60000 ms in total with one tick every 1000 ms.
            countDownTimer = new SmsCountDownTimer(this, 1000 * 60,
                    1000);
        }

        countDownTimer.start();
        rightTextView.setEnabled(false);
        rightTextView.setTextColor(getResources().getColor(R.color.custom_grey));

        // Each field gets its own watcher instance, which is told which EditText it watches.
        checkCodeEdit
                .addTextChangedListener(new FindPasswordNextTextWatcher(this,
                        checkCodeEdit));
        newPasswordEdit.addTextChangedListener(new FindPasswordNextTextWatcher(this,
                newPasswordEdit));
        nextButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new FindPasswordNextClickListener(
            this);

    final void sendSms() {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        // Same server call as on the first screen, with its own callback for the reply.
        this.userApi.requestPasswordReset(this, this.phone,
                new FindPasswordNextSmsCallback(this));
    }

    final void validateInput() {
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
        }

        if (checkCodeEdit.getText() != null) {
            inputCode = checkCodeEdit.getText().toString().trim();
        }

        if (newPasswordEdit.getText() != null) {
            inputPassword = newPasswordEdit.getText().toString().trim();
        }

        // The first failing check shows its toast and stops: code empty, then password empty, then
        // password shorter than 6. Length is measured after trimming, so " abcdef " counts as 6
        // and passes.
        if (inputCode == null || inputCode.equals("")) {
            ToastUtil.showToast(this,
                    R.string.code_empty);
        } else if (inputPassword == null || inputPassword.equals("")) {
            ToastUtil.showToast(this,
                    R.string.password_empty);
        } else if (inputPassword.length() < 6) {
            ToastUtil
                    .showToast(this,
                            R.string.password_illegal);
        } else {
            // getBytes() uses the platform default charset. The digest overwrites the plain text
            // in the field before the request.
            inputPassword = Md5Util.md5Hex(inputPassword.getBytes());
            resetPassword();
        }
    }

    private void resetPassword() {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        this.userApi.resetPassword(this, this.phone, this.smsSid,
                this.inputCode, this.inputPassword,
                new FindPasswordStepTwoCallback(this));
    }

    final void login() {
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        // Sends the digest held in inputPassword together with the phone number.
        this.userApi.login(this, this.inputPassword, this.phone,
                new LoginCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops timer ticks that would otherwise keep arriving after the activity
            // is gone.
            countDownTimer.cancel();
        }
    }
}
