// Stand-in for the Tencent QQ open SDK entry point com.tencent.tauth.Tencent. The QQ share and sign-in
// service is not served here: this one answers as a phone without the QQ app does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sharing needs the QQ app, which this device does not have: every share is answered at once with
 * onError, nothing is shared.
 */
public class Tencent {

    /** Error code of the answer: the app that would do the share is not installed. */
    public static final int ERROR_APP_NOT_INSTALLED = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /**
     * Hands a share result returned to the activity on to the listener. No QQ activity was
     * started, so there is none: nothing is handed on.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_APP_NOT_INSTALLED, "app not installed",
                    "no app on this device handles the share"));
        }
    }
}
