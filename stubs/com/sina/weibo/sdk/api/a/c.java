// Stand-in for the Sina Weibo SDK response com.sina.weibo.sdk.api.a.c (the base response; fields b and c
// are its error code and message). The Weibo share service is not served here.
package com.sina.weibo.sdk.api.a;

public class c {

    /** Error code: 0 success, 1 cancelled, 2 failed. */
    public int b;
    /** Error message. */
    public String c;
}
