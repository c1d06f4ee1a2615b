// Stand-in for the Sina Weibo SDK message com.sina.weibo.sdk.api.WeiboMultiMessage. The Weibo share service
// is not served here.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    /** Media object. */
    public WebpageObject mediaObject;
}
