/*
 * Registration screen with account and password fields, each with its own clear button.
 * RegisterTextWatcher and RegisterFocusListener handle the fields, and RegisterClickListener
 * handles the buttons, the login link and the back text. submitRegistration sends the request
 * through UserApiClient.register, with RegisterResponseHandler as the callback.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

public class RegisterActivity extends BaseActivity
{
    EditText accountInput;
  EditText passwordInput;
  Button registerButton;
    private TextView loginLink;
  ImageButton clearAccountButton;
  ImageButton clearPasswordButton;
  String phoneNumber;
  String password;
  String smsMessageSid;
  InputMethodManager inputMethodManager;
  private UserApiClient registerRequest = new UserApiClient();

  Handler uiHandler = new RegisterHandler(this);

  private View.OnClickListener clickListener = new RegisterClickListener(this);
  private View.OnFocusChangeListener focusListener = new RegisterFocusListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The theme is set before super.onCreate so that it is in place when the window is created.
    super.setTheme(R.style.HolographicTheme);
    super.onCreate(savedInstanceState);
    // The feature is requested before setContentView; setFeatureInt fills it with title_back only
    // after the content is set.
    requestWindowFeature(7);
    setContentView(R.layout.activity_register);
    getWindow().setFeatureInt(7, R.layout.title_back);
    getWindow().setSoftInputMode(18);
    this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    // initViews runs the base setup, then the title and back text, before findViews looks up the
    // form views.
    initViews();
    findViews();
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
    this.titleView.setText(R.string.register);
  }

  @Override
  public void showLeftText()
  {
    super.showLeftText();

    this.leftTextView.setText(R.string.left_text_back);
      // The back text shares clickListener with the register button, the login link and the clear
      // buttons.
      this.leftTextView.setOnClickListener(this.clickListener);

  }

  private void findViews()
  {
    this.accountInput = ((EditText)super.findViewById(R.id.register_account_input));
    this.passwordInput = ((EditText)super.findViewById(R.id.register_password_input));
    this.registerButton = ((Button)super.findViewById(R.id.register_btn));
    this.loginLink = ((TextView)super.findViewById(R.id.register_login_link));
    this.clearAccountButton = ((ImageButton)super.findViewById(R.id.register_account_clear));
    this.clearPasswordButton = ((ImageButton)super.findViewById(R.id.register_password_clear));

    // Register starts disabled. RegisterTextWatcher, attached to both fields below, is what sees
    // the input change.
    this.registerButton.setEnabled(false);
  }

  private void bindListeners()
  {
    this.registerButton.setOnClickListener(this.clickListener);
    this.loginLink.setOnClickListener(this.clickListener);

    // Each watcher receives its own EditText, so one class serves both fields.
    this.passwordInput.addTextChangedListener(new RegisterTextWatcher(this, this.passwordInput));
    this.accountInput.addTextChangedListener(new RegisterTextWatcher(this, this.accountInput));

    this.accountInput.setOnFocusChangeListener(this.focusListener);
    this.passwordInput.setOnFocusChangeListener(this.focusListener);

    this.clearAccountButton.setOnClickListener(this.clickListener);
    this.clearPasswordButton.setOnClickListener(this.clickListener);
  }

  /**
   * Sends the stored phoneNumber and password fields rather than the current input text, with
   * the fixed region "china".
   */
  final void submitRegistration()
  {
    // When offline, only a toast shows and no request is sent.
    if (!MyApplication.isNetworkAvailable())
      ToastUtil.showToast(this, R.string.network_is_not_available);
    else
      this.registerRequest.register(this, this.password, this.phoneNumber, "china", new RegisterResponseHandler(this));
  }
}
