// Stand-in for the Sina Weibo SDK request com.sina.weibo.sdk.api.a.h (the send-message request; fields a
// and b are its transaction and message). The Weibo share service is not served here.
package com.sina.weibo.sdk.api.a;

public class h {

    /** Transaction. */
    public String a;
    /** Message. */
    public com.sina.weibo.sdk.api.h b;
}
