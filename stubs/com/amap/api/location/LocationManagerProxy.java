// Stand-in for the AMap location SDK (version 1 API) client com.amap.api.location.LocationManagerProxy.
// The served SDK is not available in that form; see f, which hands on to android.location.LocationManager.
package com.amap.api.location;

import android.content.Context;

/**
 * The readable names of {@link f}.
 */
public class LocationManagerProxy extends f {

    LocationManagerProxy(Context context) {
        super(context);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        a(enable);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        a(provider, minTime, minDistance, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        a(listener);
    }

    public void destroy() {
        a();
    }
}
