// Stand-in for the Sina Weibo SDK request com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest. The
// Weibo share service is not served here.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    /** Transaction. */
    public String transaction;
    /** Message. */
    public WeiboMultiMessage multiMessage;
}
