// Stand-in for the Sina Weibo SDK callbacks com.sina.weibo.sdk.api.share.IWeiboHandler (Response.onResponse
// hears a response). The Weibo share service is not served here.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse response);
    }
}
