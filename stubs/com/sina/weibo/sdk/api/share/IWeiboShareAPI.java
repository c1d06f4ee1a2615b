// Stand-in for the Sina Weibo SDK share API com.sina.weibo.sdk.api.share.IWeiboShareAPI, made by
// WeiboShareSDK.createWeiboAPI (see WeiboShareAPIImpl). The Weibo share service is not served here.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    /** The Weibo app's package. */
    String WEIBO_PACKAGE = "com.sina.weibo";
    /** Action of the broadcast that registers the app key with the Weibo app. */
    String ACTION_REGISTER = "com.sina.weibo.sdk.action.REGISTER";
    /** Action the Weibo app is started with to share a message. */
    String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    /** Extra of the Weibo app's answer: the response code (0 success, 1 cancelled, 2 failed), with resp_message. */
    String EXTRA_RESPONSE_CODE = "resp_code";

    /** Whether the Weibo app is installed. */
    boolean isWeiboAppInstalled();

    /** Registers the app key with the Weibo app; false without it. */
    boolean registerApp();

    /** Hands a response carried by the intent on to the handler; true when the intent carried one. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    /** Starts the Weibo app with the request's message; true when sent. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
