// Stand-in for the AMap location SDK (version 1 API) listener com.amap.api.location.AMapLocationListener.
// The served SDK is not available in that form.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Hears fixes from {@link LocationManagerProxy}: {@link #onLocationChanged(AMapLocation)} for each fix;
 * the platform LocationListener callbacks are forwarded as the platform reports them.
 */
public interface AMapLocationListener extends LocationListener {

    /** A fix arrived. */
    void onLocationChanged(AMapLocation location);
}
