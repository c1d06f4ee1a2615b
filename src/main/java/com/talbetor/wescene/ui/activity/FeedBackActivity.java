/*
 * Collects free-text feedback and posts it with the access token from default shared preferences.
 * Submit sits in the title's right slot and starts disabled and grey. A FeedBackTextWatcher on the
 * text box, a FeedBackClickListener on both title texts and a FeedBackResponseHandler for the
 * reply are all built with this activity and share its fields.
 */
package com.talbetor.wescene.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {

    EditText feedbackEdit;

    private UserApiClient userApi = new UserApiClient();
    private String accessToken;
    /**
     * Sent by submitFeedback as it stands. This class never assigns it, so it stays null unless a
     * helper sets it.
     */
    String content;

    Handler handler = new FeedBackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Lollipop);

        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.feedback);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
    public void showRightText() {
        super.showRightText();
        rightTextView.setText(R.string.right_text_submit);
        rightTextView.setOnClickListener(clickListener);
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
    public void setupTitle() {
        super.setupTitle();
        titleView.setText(R.string.title_feedback_activity);
    }

    private void initContentViews() {

        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        feedbackEdit.addTextChangedListener(new FeedBackTextWatcher(this));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty string when no token is stored. It is still sent as is.
        accessToken = sharedPreferences.getString("access_token", "");

        // Submit starts disabled and grey. Nothing in this class enables it again.
        rightTextView.setEnabled(false);
        rightTextView.setTextColor(getResources().getColor(R.color.custom_grey));
    }

    /**
     * Created during construction, so it exists before onCreate attaches it to the title texts.
     */
    private View.OnClickListener clickListener = new FeedBackClickListener(this);

    final void submitFeedback() {
        // Without network only a toast appears. Otherwise the reply goes to
        // FeedBackResponseHandler.
        if (!MyApplication.isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.network_error);
            return;
        }
        this.userApi.submitAdvice(this, this.accessToken, content,
                new FeedBackResponseHandler(this));
    }

}
