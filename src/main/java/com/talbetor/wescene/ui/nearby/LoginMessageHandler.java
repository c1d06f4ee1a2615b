/*
 * Turns login replies into UI actions. Message 0 stores the token and the user id and switches to
 * ProfileFragment, 1 shows a general failure, and 2 reports wrong credentials for certain status
 * codes.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.util.ToastUtil;

class LoginMessageHandler extends Handler {
    final LoginFragment fragment;

    LoginMessageHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // obj holds "token:userId"
                String accessTokenWithId = (String)msg.obj;
                if(accessTokenWithId == null || accessTokenWithId.equals("")){
                    ToastUtil.showToast(fragment.getActivity(),"登录失败，重新登录吧~");
                }else{
                    // Example: "abc:42" stores access_token "Bearer abc" and user_id "42". The
                    // "Bearer " prefix is part of the stored value that LatestFragment later sends
                    // to checkToken.
                    String accessToken = "Bearer "+accessTokenWithId.split(":")[0];
                    String userId = accessTokenWithId.split(":")[1];
                    fragment.editor.putString("access_token",accessToken);
                    fragment.editor.putString("user_id",userId);
                    fragment.editor.commit();
                    ToastUtil.showToast(fragment.getActivity(),"登录成功");
                    SessionManager.getInstance().mainActivity.switchFragment(new ProfileFragment());
                }
                // The keyboard is hidden after both outcomes of message 0.
                InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragment.passwordEdit.getWindowToken(), 0);
                break;
            case 1:
                ToastUtil.showToast(fragment.getActivity(),"登录失败，重新登录吧~");
                break;
            case 2:
                int statusCode = msg.arg1;
                // Only codes 3002 and 4004 show the wrong-credentials toast; any other code in
                // message 2 shows nothing.
                if (statusCode == 3002 || statusCode == 4004) {
                    ToastUtil.showToast(fragment.getActivity(),"用户名或密码错误~");
                }
                break;
        }
    }
}
