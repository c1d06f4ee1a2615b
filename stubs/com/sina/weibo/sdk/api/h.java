// Stand-in for the Sina Weibo SDK message com.sina.weibo.sdk.api.h (the multi-message; field a is its
// media object). The Weibo share service is not served here.
package com.sina.weibo.sdk.api;

public class h {

    /** Media object. */
    public WebpageObject a;
}
