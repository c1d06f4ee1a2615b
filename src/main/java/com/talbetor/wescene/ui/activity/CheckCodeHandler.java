/*
 * Dispatches messages posted to the check-code screen's handler by msg.what. It splits "sid:phone"
 * and "token:userId" strings into activity fields, starts the resend countdown, and stores the
 * token and user id in preferences. After a successful registration it opens the complete-info
 * screen. Codes 2 and 5 both call login() again, and unknown codes fall through to default.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class CheckCodeHandler extends Handler {

    final CheckCodeActivity activity;

    CheckCodeHandler(CheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Case 0 expects obj to be a "sid:phone" string; a null obj throws on split, and a
                // string with no ':' throws ArrayIndexOutOfBoundsException at index 1.
                String handlerHandlerSmsMessageSid = (String) msg.obj;
                // For example "abc:555" gives smsMessageSid "abc" and phone "555".
                activity.smsMessageSid = handlerHandlerSmsMessageSid.split(":")[0];
                activity.phone = handlerHandlerSmsMessageSid.split(":")[1];
                // The countdown starts only after both fields are set, so the timer never runs
                // with a stale sid.
                activity.countDownTimer.start();
                break;
            case 2:
                activity.login();
                break;
            case 3:
                ToastUtil.showToast(activity, "注册失败,重新提交吧~");
                break;
            case 4:
                String handlerRegisterAccessToken = (String) msg.obj;
                if (handlerRegisterAccessToken != null && !handlerRegisterAccessToken.equals("")) {

                    // "tok:42" becomes verifyToken "Bearer tok" and userId "42"; the "Bearer "
                    // prefix is stored with the token.
                    activity.verifyToken = "Bearer " + handlerRegisterAccessToken.split(":")[0];
                    String userId = handlerRegisterAccessToken.split(":")[1];

                    activity.prefsEditor.putString("access_token", activity.verifyToken);
                    activity.prefsEditor.putString("user_id", userId);
                    // commit() writes the preferences synchronously, so the token is saved before
                    // the next screen starts.
                    activity.prefsEditor.commit();

                    ToastUtil.showToast(activity, "注册成功");
                    Intent intent = new Intent(activity, CompleteInfoActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing
                    // CompleteInfoActivity in the task instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("access_token", activity.verifyToken);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 5:
                activity.login();
                break;
            case 6:
                int verifyCodeErrorCode = msg.arg1;
                // Only error code 4001 produces a toast; any other code in arg1 is dropped
                // silently.
                if (verifyCodeErrorCode == 4001) {
                    ToastUtil.showToast(activity, "验证码错误~");
                }
                break;
            default:
                break;
        }
    }
}
