// Stand-in for the AMap maps SDK icon factory com.amap.api.maps.model.BitmapDescriptorFactory. The served
// map SDK draws through a native renderer that can't load here.
package com.amap.api.maps.model;

/** Marker icons: the default marker in a hue (degrees on the colour wheel), or a drawable. */
public final class BitmapDescriptorFactory {

    public static final float HUE_YELLOW = 60.0F;
    public static final float HUE_GREEN = 120.0F;
    public static final float HUE_BLUE = 240.0F;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(-1.0F, resourceId);
    }
}
