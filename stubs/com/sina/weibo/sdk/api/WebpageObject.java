// Stand-in for the Sina Weibo SDK share object com.sina.weibo.sdk.api.WebpageObject (fields a, c, d, e, g and
// a(Bitmap) are its one-letter names for action URL, identify, title, description, default text and
// setThumbImage). The Weibo share service is not served here.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    /** Action URL. */
    public String a;
    /** Identify (a unique id). */
    public String c;
    /** Title. */
    public String d;
    /** Description. */
    public String e;
    /** Default text. */
    public String g;
    /** Thumbnail. */
    public Bitmap thumbImage;

    /** setThumbImage. */
    public void a(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
