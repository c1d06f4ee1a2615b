/*
 * Turns registration results delivered as Messages into actions on the activity. For what 0, it
 * stores the sid and phone and opens CheckCodeActivity with the phone, the sid and the activity's
 * password, which RegisterClickListener has already hashed. For what 1, it shows a general failure
 * toast. For what 2, it picks a toast from arg1.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class RegisterHandler extends Handler {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                String values = (String) msg.obj;
                // obj must be a String shaped like "sid:phone"; for example, "abc:13800138000"
                // gives the sid "abc" and the phone "13800138000". A string with no colon makes
                // index 1 throw.
                activity.smsMessageSid = values.split(":")[0];
                activity.phoneNumber = values.split(":")[1];
                Intent smsIntent = new Intent(activity, CheckCodeActivity.class);
                smsIntent.putExtra("phone", activity.phoneNumber);
                smsIntent.putExtra("smsMessageSid", activity.smsMessageSid);
                smsIntent.putExtra("password", activity.password);
                activity.startActivity(smsIntent);
                break;
            case 1:
                ToastUtil.showToast(activity, "注册失败，重新提交吧~");
                break;
            case 2:
                int code = msg.arg1;
                // Only codes 3000 and 3001 produce a toast; any other arg1 is silently ignored.
                if(code == 3000){
                    ToastUtil.showToast(activity, "号码可能有问题，重新输入吧~");
                }else if(code == 3001) {
                    ToastUtil.showToast(activity, "这个号码已经注册啦，换一个吧~");
                }
                break;
        }
    }

}
