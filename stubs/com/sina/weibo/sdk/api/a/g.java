// Stand-in for the Sina Weibo SDK share API com.sina.weibo.sdk.api.a.g (one-letter names: a() app
// installed, b() register app, a(Intent, f) handle response, a(Activity, h) send request). The Weibo
// share service is not served here: this one answers as a phone without the Weibo app does.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Intent;

/**
 * The Weibo app is not on this device: it is not installed, registering fails, no request is sent,
 * and no intent carries a response from it.
 */
public class g {

    g() {
    }

    /** Whether the Weibo app is installed: no. */
    public boolean a() {
        return false;
    }

    /** Registers the app key with the Weibo app: there is none to register with. */
    public boolean b() {
        return false;
    }

    /** Hands a response carried by the intent on to the handler: no intent carries one here. */
    public boolean a(Intent intent, f handler) {
        return false;
    }

    /** Sends the request to the Weibo app: there is none to send it to. */
    public boolean a(Activity activity, h request) {
        return false;
    }
}
