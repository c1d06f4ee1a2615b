// Stand-in for the Tencent QQ open SDK error com.tencent.tauth.UiError. The QQ share and sign-in service is not served here.
package com.tencent.tauth;

public class UiError {

    /** Error code. */
    public int errorCode;
    /** Error message. */
    public String errorMessage;
    /** Error detail. */
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        this.errorCode = code;
        this.errorMessage = message;
        this.errorDetail = detail;
    }
}
