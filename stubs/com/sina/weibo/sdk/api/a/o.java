// Stand-in for the Sina Weibo SDK factory com.sina.weibo.sdk.api.a.o (a(Context, String) creates the share
// API for an app key). The Weibo share service is not served here.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public final class o {

    private o() {
    }

    /** The share API for the app key. */
    public static g a(Context context, String appKey) {
        return new g(context, appKey);
    }
}
