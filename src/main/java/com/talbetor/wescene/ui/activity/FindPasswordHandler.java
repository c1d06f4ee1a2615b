/*
 * Handles message 0 from the step-one callback. When the message carries a non-empty SMS message
 * sid, it opens the second find-password screen with the activity's phone and that sid, then
 * closes this screen.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class FindPasswordHandler extends Handler {

    final FindPasswordActivity activity;

    FindPasswordHandler(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String handlerMessage = (String) msg.obj;
                // A null or empty sid leaves the user on this screen with no feedback; other
                // message codes are ignored.
                if (handlerMessage != null && !handlerMessage.equals("")) {
                    Intent intent = new Intent(activity, FindPasswordNextActivity.class);
                    intent.putExtra("phone", activity.phone);
                    intent.putExtra("smsMessageSid", handlerMessage);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
        }
    }
}
