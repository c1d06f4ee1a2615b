// Stand-in for the AMap location SDK (version 1 API) listener com.amap.api.location.AMapLocationListener.
// The served SDK is not available in that form.
package com.amap.api.location;

/**
 * The readable-name form of {@link e}: a fix arrives at {@link #onLocationChanged(AMapLocation)}.
 * It is an {@link e}, so callers may hold it as one and hand it to {@link f}.
 */
public interface AMapLocationListener extends e {

    void onLocationChanged(AMapLocation location);

    @Override
    default void a(AMapLocation location) {
        onLocationChanged(location);
    }
}
