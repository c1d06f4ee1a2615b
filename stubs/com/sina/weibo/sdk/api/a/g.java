// Stand-in for the Sina Weibo SDK share API com.sina.weibo.sdk.api.a.g (one-letter names: a() app
// installed, b() register app, a(Intent, f) handle response, a(Activity, h) send request). The Weibo
// share service is not served here: this one does what the SDK does on a phone, from the app's calls. It looks
// up the Weibo app (com.sina.weibo) in the package manager, registers the app key with it by a broadcast, starts
// it with the share's message, and hands the response that the Weibo app sends back in an intent to the handler.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;

public class g {

    /** The Weibo app's package. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** Action of the broadcast that registers the app key with the Weibo app. */
    public static final String ACTION_REGISTER = "com.sina.weibo.sdk.action.REGISTER";
    /** Action the Weibo app is started with to share a message. */
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    /** Extra of the Weibo app's answer: the response code (0 success, 1 cancelled, 2 failed), with resp_message. */
    public static final String EXTRA_RESPONSE_CODE = "resp_code";

    private final Context context;
    private final String appKey;

    g(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** Whether the Weibo app is installed. */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Registers the app key with the Weibo app; false without it. */
    public boolean b() {
        if (!a()) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION_REGISTER).setPackage(WEIBO_PACKAGE).putExtra("app_key", appKey));
        return true;
    }

    /** Hands a response carried by the intent on to the handler; true when the intent carried one. */
    public boolean a(Intent intent, f handler) {
        if (!intent.hasExtra(EXTRA_RESPONSE_CODE)) {
            return false;
        }
        c response = new c();
        response.b = intent.getIntExtra(EXTRA_RESPONSE_CODE, 2);
        response.c = intent.getStringExtra("resp_message");
        handler.a(response);
        return true;
    }

    /** Starts the Weibo app with the request's message; true when sent. */
    public boolean a(Activity activity, h request) {
        if (!a()) {
            return false;
        }
        WebpageObject page = request.b.a;
        activity.startActivity(new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                .putExtra("app_key", appKey)
                .putExtra("transaction", request.a)
                .putExtra("identify", page.c)
                .putExtra("text", page.g)
                .putExtra("title", page.d)
                .putExtra("description", page.e)
                .putExtra("url", page.a)
                .putExtra("thumbnail", page.thumbImage));
        return true;
    }
}
