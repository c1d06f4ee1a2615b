// Stand-in for the AMap maps SDK camera move com.amap.api.maps.CameraUpdate. The served map SDK draws
// through a native renderer that can't load here.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera move: a new target, a new zoom level, or both. */
public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
