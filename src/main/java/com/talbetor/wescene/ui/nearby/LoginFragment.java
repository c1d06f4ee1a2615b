/*
 * Shows the login form and sends the credentials to UserApiClient.login; LoginResponseHandler
 * turns the reply into messages for LoginMessageHandler. Text, focus and click events go to
 * LoginTextWatcher, LoginFocusListener and LoginButtonListener, which share this fragment's
 * fields. The login button starts disabled, and this class never enables it or assigns account and
 * password.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.util.ToastUtil;

/**
 * 登陆页面
 * 
 * <p>
 * 布局
 * 
 * <ul>
 * <li>
 * {@link R.layout#fragment_login}</li>
 * </ul>
 * 
 */
public class LoginFragment extends Fragment {
	EditText accountEdit;
	EditText passwordEdit;
	Button loginButton;
	private TextView registerText;
	private TextView forgotText;
	ImageButton clearAccountButton;
	ImageButton clearPasswordButton;

	/**
	 * login() sends whatever these hold at the moment it is called.
	 */
	String account;
	String password;

    /**
     * Created in onCreateView. LoginMessageHandler stores the token and the user id through it, so
     * a reply must not arrive before the view exists.
     */
    SharedPreferences.Editor editor;

	private UserApiClient userApi = new UserApiClient();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Changes the host activity's window: ADJUST_PAN pans the content to keep the focused
        // field in view, and STATE_HIDDEN keeps the keyboard closed on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment_login, container, false);

		if(SessionManager.getInstance().mainActivity != null){
			SessionManager.getInstance().mainActivity.updateTitle(this);
		}

        editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

		initViews(parentView);
		bindClicks();

		return parentView;
	}

	private void initViews(View view) {
		accountEdit = (EditText) view.findViewById(R.id.edit_account);
		passwordEdit = (EditText) view.findViewById(R.id.edit_password);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		registerText = (TextView) view.findViewById(R.id.tv_register);
		forgotText = (TextView) view.findViewById(R.id.tv_forget_password);
		clearAccountButton = (ImageButton) view.findViewById(R.id.btn_clear_account);
		clearPasswordButton = (ImageButton) view.findViewById(R.id.btn_clear_password);

		// Starts disabled with the disabled background; the watchers on both fields are attached
		// next.
		loginButton.setEnabled(false);
		loginButton.setBackgroundResource(R.drawable.btn_login_disenable);

		accountEdit.addTextChangedListener(new LoginTextWatcher(this, accountEdit));
		passwordEdit.addTextChangedListener(new LoginTextWatcher(this, passwordEdit));
		accountEdit.setOnFocusChangeListener(focusListener);
		passwordEdit.setOnFocusChangeListener(focusListener);
	}

	private void bindClicks() {
		loginButton.setOnClickListener(clickListener);
		registerText.setOnClickListener(clickListener);
		forgotText.setOnClickListener(clickListener);
		clearPasswordButton.setOnClickListener(clickListener);
		clearAccountButton.setOnClickListener(clickListener);
	}

	final void login() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showToast(getActivity(), R.string.network_unavailable);
		} else {
			// The arguments go in the order password, then account. Without a network connection a
			// toast is shown and nothing is sent.
			userApi.login(getActivity(), password, account, new LoginResponseHandler(this));
		}
	}

	/**
	 * Both are set at construction, so initViews and bindClicks find them set.
	 */
	private View.OnClickListener clickListener = new LoginButtonListener(this);
	private View.OnFocusChangeListener focusListener = new LoginFocusListener(this);

	/**
	 * Binds to the Looper of the constructing thread; LoginResponseHandler posts its results here.
	 */
	Handler handler = new LoginMessageHandler(this);
}
