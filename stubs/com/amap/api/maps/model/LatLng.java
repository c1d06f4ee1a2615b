// Stand-in for the AMap maps SDK coordinate com.amap.api.maps.model.LatLng. The served map SDK draws
// through a native renderer that can't load here.
package com.amap.api.maps.model;

/** A latitude/longitude pair in degrees. */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
