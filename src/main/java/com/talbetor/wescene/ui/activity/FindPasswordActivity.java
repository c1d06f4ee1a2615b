/*
 * First step of a password reset: checks a phone number and asks the server to start a reset for
 * it. The right title text acts as "next" and starts disabled. checkPhoneInput, package-visible
 * for the click and editor-action helpers built with this activity, validates the input and on
 * success calls requestSmsCode, whose reply goes to FindPasswordStepOneCallback.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 找回密码
 * 
 */
public class FindPasswordActivity extends BaseActivity {

    private EditText phoneEdit;
    /**
     * Trimmed number from the latest check. requestSmsCode sends it, and it is package-visible to
     * the helper classes.
     */
    String phone;

    private UserApiClient userApi = new UserApiClient();
    InputMethodManager inputMethodManager;
    Handler handler = new FindPasswordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Lollipop);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.findpwd);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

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
        leftTextView.setText(R.string.left_text_cancel);
        leftTextView.setOnClickListener(clickListener);
    }

    @Override
    public void showRightText() {
        super.showRightText();
        rightTextView.setText(R.string.right_text_next);
        rightTextView.setOnClickListener(clickListener);
    }

    private void initContentViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // "Next" starts disabled and grey. This class never enables it again.
        rightTextView.setEnabled(false);
        rightTextView.setTextColor(getResources().getColor(R.color.custom_grey));

        phoneEdit.addTextChangedListener(new FindPasswordTextWatcher(this));
        phoneEdit
                .setOnEditorActionListener(new FindPasswordEditorActionListener(
                        this));
    }

    private View.OnClickListener clickListener = new FindPasswordClickListener(this);

    final void checkPhoneInput() {

        // The keyboard is hidden first, through whichever view holds focus. With no focused view,
        // that step is skipped.
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
        }

        // If getText() returned null, phone would keep its value from an earlier check.
        if (phoneEdit.getText() != null) {
            phone = phoneEdit.getText().toString().trim();
        }

        // Checks run in order: empty, then length not exactly 11, then DensityUtil.isPhoneNumber.
        // Only a value passing all three sends the request, and a 12-digit entry fails on length
        // before the pattern is tried.
        if (phone == null || phone.equals("")) {
            ToastUtil.showToast(this,
                    R.string.phone_empty);
        } else if (phone.length() < 11 || phone.length() > 11
                || !DensityUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast(this,
                    R.string.phone_illegal);
        } else {
            requestSmsCode();
        }
    }

    private void requestSmsCode() {
        // Without network only a toast appears and no request is made.
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        this.userApi.requestPasswordReset(this, this.phone,
                new FindPasswordStepOneCallback(this));
    }
}
