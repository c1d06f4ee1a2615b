// Stand-in for the AMap maps SDK marker icon com.amap.api.maps.model.BitmapDescriptor. The served map SDK
// draws through a native renderer that can't load here.
package com.amap.api.maps.model;

/**
 * A marker icon: either the default marker in a hue, or a drawable resource. Two descriptors of
 * the same hue or resource are equal.
 */
public class BitmapDescriptor {

    final float hue;
    final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapDescriptor)) {
            return false;
        }
        BitmapDescriptor other = (BitmapDescriptor) o;
        return Float.compare(hue, other.hue) == 0 && resourceId == other.resourceId;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(hue) + resourceId;
    }

    @Override
    public String toString() {
        return resourceId != 0 ? "resource " + resourceId : "default marker, hue " + hue;
    }
}
