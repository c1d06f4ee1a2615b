// Stand-in for the Tencent QQ open SDK entry point com.tencent.tauth.Tencent. The QQ share and sign-in
// service is not served here: this one does what the SDK does on a phone, from the app's calls. A share looks
// up the QQ app (com.tencent.mobileqq) in the package manager: without it the listener hears onError; with it
// the QQ app is started for a result with the share's params, and handleResultData hands its answer on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    /** Error code of the answer: the app that would do the share is not installed. */
    public static final int ERROR_APP_NOT_INSTALLED = -1;
    /** The QQ app's package. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The request code the QQ app is started with; its result comes back to the activity under it. */
    public static final int REQUEST_SHARE = 10103;
    /** Extra of the started intent: which target the share is for, "qq" or "qzone". */
    public static final String EXTRA_TARGET = "share_target";
    /** Extra of the QQ app's answer: "complete", "cancel" or "error" (with error_code, error_message, error_detail). */
    public static final String EXTRA_RESULT = "share_result";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qq", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "qzone", listener);
    }

    /**
     * Hands the QQ app's answer, returned to the activity under {@link #REQUEST_SHARE}, on to the
     * listener; true when the data carried one.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String result = data == null ? null : data.getStringExtra(EXTRA_RESULT);
        if (result == null) {
            return false;
        }
        switch (result) {
            case "complete":
                listener.onComplete(data.getExtras());
                return true;
            case "cancel":
                listener.onCancel();
                return true;
            case "error":
                listener.onError(new UiError(data.getIntExtra("error_code", 0), data.getStringExtra("error_message"),
                        data.getStringExtra("error_detail")));
                return true;
            default:
                return false;
        }
    }

    private static void share(Activity activity, Bundle params, String target, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_APP_NOT_INSTALLED, "app not installed",
                        "no app on this device handles the share"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra(EXTRA_TARGET, target);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }
}
