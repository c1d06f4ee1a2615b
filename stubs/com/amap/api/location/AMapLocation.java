// Stand-in for the AMap location SDK (version 1 API) fix com.amap.api.location.AMapLocation.
// The served SDK is not available in that form.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;

/**
 * A fix from android.location.LocationManager, as the AMap SDK hands it on. A network fix carries
 * the AMap network provider name "lbs"; other providers keep their name. The address parts are
 * read from the fix's extras ("province", "city", "district") and are empty when the fix carries
 * none.
 */
public class AMapLocation extends Location {

    private final AMapLocException status = new AMapLocException();

    public AMapLocation(Location fix) {
        super(fix);
        if (LocationManager.NETWORK_PROVIDER.equals(fix.getProvider())) {
            setProvider(LocationManagerProxy.LBS);
        }
    }

    /** Status of this fix. */
    public AMapLocException getAMapException() {
        return status;
    }

    public String getProvince() {
        return extra("province");
    }

    public String getCity() {
        return extra("city");
    }

    public String getDistrict() {
        return extra("district");
    }

    private String extra(String key) {
        Bundle extras = getExtras();
        String value = extras == null ? null : extras.getString(key);
        return value == null ? "" : value;
    }
}
