// Stand-in for the Tencent QQ open SDK error com.tencent.tauth.UiError (fields a, b, c: its one-letter
// names for error code, message and detail). The QQ share and sign-in service is not served here.
package com.tencent.tauth;

public class UiError {

    /** Error code. */
    public int a;
    /** Error message. */
    public String b;
    /** Error detail. */
    public String c;

    public UiError(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
