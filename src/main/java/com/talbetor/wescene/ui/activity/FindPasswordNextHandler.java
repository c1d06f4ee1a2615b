/*
 * Applies results for the second find-password step. Message 0 follows a successful reset: it
 * shows a toast and logs in. Message 2 stores a new SMS sid and starts the countdown, 4 saves the
 * login token and user id before opening the main screen, and 5 retries login. Other codes are
 * ignored, including 1, which the step-two callback sends on a rejected reset.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.talbetor.wescene.util.ToastUtil;

class FindPasswordNextHandler extends Handler {

    final FindPasswordNextActivity activity;

    FindPasswordNextHandler(FindPasswordNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(activity, "密码已成功找回");
                activity.login();
                break;
            case 2:
                String handlerSmsMessageSid = (String) msg.obj;
                // The countdown starts only when a non-empty sid arrived, so an empty reply leaves
                // the button text untouched.
                if (handlerSmsMessageSid != null && !handlerSmsMessageSid.equals("")) {
                    activity.smsSid = handlerSmsMessageSid;
                    activity.countDownTimer.start();
                }
                break;
            case 4:
                String handlerRegisterAccessToken = (String) msg.obj;
                if (handlerRegisterAccessToken != null && !handlerRegisterAccessToken.equals("")) {

                    // Splits LoginCallback's "token:userId" string; "abc:7" gives "Bearer abc" and
                    // user id "7".
                    String verifyToken = "Bearer " + handlerRegisterAccessToken.split(":")[0];
                    String userId = handlerRegisterAccessToken.split(":")[1];

                    // This case opens its own editor on the default preferences; it does not use
                    // an editor field on the activity.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("access_token", verifyToken);
                    editor.putString("user_id", userId);
                    editor.commit();

                    Intent intent = new Intent(activity, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and
                    // removes the screens above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 5:
                // LoginCallback.onFailure sends message 5, so a failed login call is retried
                // immediately.
                activity.login();
                break;
        }
    }
}
