// Stand-in for the Sina Weibo SDK callback com.sina.weibo.sdk.api.a.f (the response handler; a(c) hears a
// response). The Weibo share service is not served here.
package com.sina.weibo.sdk.api.a;

public interface f {

    void a(c response);
}
