// Stand-in for the AMap location SDK (version 1 API) listener under its one-letter name
// com.amap.api.location.e (the location listener). The served SDK is not available in that form.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Hears fixes from {@link f}: {@link #a(AMapLocation)} for each fix; the platform
 * LocationListener callbacks are forwarded as the platform reports them.
 */
public interface e extends LocationListener {

    /** A fix arrived. */
    void a(AMapLocation location);
}
