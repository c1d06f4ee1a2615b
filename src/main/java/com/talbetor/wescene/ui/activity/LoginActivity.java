/*
 * Login screen with a username field, a password field, a login button, links to registration and
 * password recovery, and a clear button for each field. One LoginClickListener serves the back
 * text and all five clickable views, one LoginFocusListener serves both fields, and each field
 * gets its own LoginTextWatcher. login sends whatever username and password hold at call time
 * through UserApiClient, and LoginResponseHandler receives the reply. The handler and listeners
 * are built with this activity when the fields initialize, before onCreate runs.
 */
package com.talbetor.wescene.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

public class LoginActivity extends BaseActivity {

    EditText usernameEdit;
    EditText passwordEdit;
    Button loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;
    ImageButton clearUsernameButton, clearPasswordButton;
    /**
     * Package-private, so helper classes in this package that receive this activity can set and
     * read them; login sends these values, not the current field contents.
     */
    String username;
    String password;
    InputMethodManager inputMethodManager;
    String pendingValue;
    SharedPreferences.Editor prefsEditor;
    private UserApiClient userService = new UserApiClient();
    Handler handler = new LoginHandler(this);



    /**
     * Shared by the back text and the five views wired in setClickListeners.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);

    private View.OnFocusChangeListener focusListener = new LoginFocusListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Transparent);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.login_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titule_bar);

        // Both are fetched before initViews and bindViews, so they already exist when any listener
        // attached there fires.
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        initViews();
        bindViews();
        setClickListeners();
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
        titleView.setText(R.string.button_login);
    }

    @Override
    public void showLeftText() {
        super.showLeftText();
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.login_back);
        // Bounds are set to the minimum size because setCompoundDrawables uses the drawable's
        // existing bounds.
        Drawable drawable= getResources().getDrawable(R.drawable.back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(clickListener);
    }

    private void bindViews(){
        usernameEdit = (EditText)findViewById(R.id.login_username);
        passwordEdit = (EditText)findViewById(R.id.login_password);
        loginButton = (Button)findViewById(R.id.login_button);
        registerText = (TextView)findViewById(R.id.register_text);
        forgetPasswordText = (TextView)findViewById(R.id.forget_password_text);
        clearUsernameButton = (ImageButton)findViewById(R.id.login_username_clear);
        clearPasswordButton = (ImageButton)findViewById(R.id.login_password_clear);

        // Starts disabled; this class never enables it again.
        loginButton.setEnabled(false);

        // Each watcher is given the field it watches, so the two watchers can tell which text
        // changed.
        usernameEdit.addTextChangedListener(new LoginTextWatcher(this, usernameEdit));
        passwordEdit.addTextChangedListener(new LoginTextWatcher(this, passwordEdit));

        usernameEdit.setOnFocusChangeListener(focusListener);
        passwordEdit.setOnFocusChangeListener(focusListener);

    }

    private void setClickListeners(){
        loginButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        forgetPasswordText.setOnClickListener(clickListener);
        clearUsernameButton.setOnClickListener(clickListener);
        clearPasswordButton.setOnClickListener(clickListener);
    }

    /**
     * Offline, a toast is shown and nothing is sent. The password is passed before the username.
     */
    final void login(){
        if(!MyApplication.isNetworkAvailable()){
            ToastUtil.showToast(this, R.string.network_unavailable);
        }else{
            userService.login(this, password, username, new LoginResponseHandler(this));
        }
    }
}
