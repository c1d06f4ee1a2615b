// Stand-in for the Sina Weibo SDK factory com.sina.weibo.sdk.api.share.WeiboShareSDK (createWeiboAPI creates
// the share API for an app key). The Weibo share service is not served here.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    /** The share API for the app key. */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPIImpl(context, appKey);
    }
}
