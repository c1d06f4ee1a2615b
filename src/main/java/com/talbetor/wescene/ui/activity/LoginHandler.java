/*
 * Applies login results on the login screen. Message 0 carries a "token:userId" string: it stores
 * a Bearer token and the user id, then closes the screen. Message 1 shows a failure toast, and
 * message 2 shows a toast only for error codes 3002 or 4004.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String handlerAccessToken = (String) msg.obj;
                if (handlerAccessToken != null && !handlerAccessToken.equals("")) {
                    // "abc:9" stores "Bearer abc" as access_token and "9" as user_id.
                    activity.pendingValue = "Bearer " + handlerAccessToken.split(":")[0];
                    String userId = handlerAccessToken.split(":")[1];

                    activity.prefsEditor.putString("access_token", activity.pendingValue);
                    activity.prefsEditor.putString("user_id", userId);
                    activity.prefsEditor.commit();

                    ToastUtil.showToast(activity, "登录成功");
                    activity.finish();
                } else {
                    // A null or empty token makes it call login() again at once.
                    activity.login();
                }
                break;
            case 1:
                ToastUtil.showToast(activity, "登录失败，重新登录吧~");
                break;
            case 2:
                int usernameOrPasswordErrorCode = msg.arg1;
                // Other error codes show nothing.
                if (usernameOrPasswordErrorCode == 3002 || usernameOrPasswordErrorCode == 4004) {
                    ToastUtil.showToast(activity, "用户名或密码错误~");
                }
                break;
        }
    }
}
