// Stand-in for the AMap maps SDK com.amap.api.maps.model.Marker. The served map SDK draws through a native
// renderer that can't load here.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker kept by its {@link AMap}. Its info window is shown and hidden through the map, which
 * asks the map's InfoWindowAdapter for the window. A tap on a marker is
 * {@link AMap#clickMarker(Marker)}.
 */
public class Marker {

    private final AMap map;
    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final List<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    private Object object;

    public Marker(AMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        if (options.icon != null) {
            icons.add(options.icon);
        }
    }

    public String getId() {
        return id;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** For tests: where the marker stands. */
    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
    }

    public void setIcons(ArrayList<BitmapDescriptor> newIcons) {
        icons.clear();
        icons.addAll(newIcons);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }
}
