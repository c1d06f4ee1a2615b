// Stand-in for the AMap maps SDK camera state com.amap.api.maps.model.CameraPosition (read by tests through
// AMap.getCameraPosition()). The served map SDK draws through a native renderer that can't load here.
package com.amap.api.maps.model;

/** Where the camera points (null before any move) and its zoom level. */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
