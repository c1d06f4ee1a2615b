// Stand-in for the AMap maps SDK com.amap.api.maps.UiSettings. The served map SDK draws through a native
// renderer that can't load here; the settings are kept, nothing is drawn.
package com.amap.api.maps;

public class UiSettings {

    int logoPosition;
    boolean myLocationButtonEnabled;
    boolean scaleControlsEnabled;
    boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
