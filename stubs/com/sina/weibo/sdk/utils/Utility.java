// Stand-in for the Sina Weibo SDK utility com.sina.weibo.sdk.utils.Utility (generateGUID makes a unique id).
// The Weibo share service is not served here.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    /** A new unique id. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
