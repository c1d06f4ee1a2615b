// Stand-in for the Sina Weibo SDK response com.sina.weibo.sdk.api.share.BaseResponse. The Weibo share service
// is not served here.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /** Error code: 0 success, 1 cancelled, 2 failed. */
    public int errCode;
    /** Error message. */
    public String errMsg;
}
