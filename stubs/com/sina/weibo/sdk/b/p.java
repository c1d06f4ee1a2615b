// Stand-in for the Sina Weibo SDK utility com.sina.weibo.sdk.b.p (a() generates a unique id). The Weibo
// share service is not served here.
package com.sina.weibo.sdk.b;

import java.util.UUID;

public final class p {

    private p() {
    }

    /** A new unique id. */
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
