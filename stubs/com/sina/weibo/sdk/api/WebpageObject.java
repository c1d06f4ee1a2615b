// Stand-in for the Sina Weibo SDK share object com.sina.weibo.sdk.api.WebpageObject. The Weibo share service
// is not served here.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    /** Action URL. */
    public String actionUrl;
    /** Identify (a unique id). */
    public String identify;
    /** Title. */
    public String title;
    /** Description. */
    public String description;
    /** Default text. */
    public String defaultText;
    /** Thumbnail. */
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
