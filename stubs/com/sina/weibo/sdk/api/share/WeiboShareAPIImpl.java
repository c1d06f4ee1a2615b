// Stand-in for the Sina Weibo SDK share API com.sina.weibo.sdk.api.share.WeiboShareAPIImpl (the IWeiboShareAPI
// that WeiboShareSDK.createWeiboAPI makes). The Weibo share service is not served here: this one does what the
// SDK does on a phone, from the app's calls. It looks up the Weibo app (com.sina.weibo) in the package manager,
// registers the app key with it by a broadcast, starts it with the share's message, and hands the response that
// the Weibo app sends back in an intent to the handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareAPIImpl implements IWeiboShareAPI {

    private final Context context;
    private final String appKey;

    WeiboShareAPIImpl(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean registerApp() {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION_REGISTER).setPackage(WEIBO_PACKAGE).putExtra("app_key", appKey));
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (!intent.hasExtra(EXTRA_RESPONSE_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_RESPONSE_CODE, 2);
        response.errMsg = intent.getStringExtra("resp_message");
        handler.onResponse(response);
        return true;
    }

    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        WebpageObject page = request.multiMessage.mediaObject;
        activity.startActivity(new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                .putExtra("app_key", appKey)
                .putExtra("transaction", request.transaction)
                .putExtra("identify", page.identify)
                .putExtra("text", page.defaultText)
                .putExtra("title", page.title)
                .putExtra("description", page.description)
                .putExtra("url", page.actionUrl)
                .putExtra("thumbnail", page.thumbImage));
        return true;
    }
}
