// Stand-in for the AMap location SDK (version 1 API) error status com.amap.api.location.core.AMapLocException,
// returned by AMapLocation.getAMapException(). The served SDK is not available in that form.
package com.amap.api.location.core;

/**
 * Status of a fix. The stand-in only reports real fixes, so its status is success: code 0.
 */
public class AMapLocException {

    private final int errorCode;
    private final String errorMessage;

    /** Success: code 0. */
    public AMapLocException() {
        this.errorCode = 0;
        this.errorMessage = "success";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
