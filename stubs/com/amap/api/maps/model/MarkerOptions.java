// Stand-in for the AMap maps SDK com.amap.api.maps.model.MarkerOptions. The served map SDK draws through a
// native renderer that can't load here.
package com.amap.api.maps.model;

/** What a new marker is made of; each setter returns these options. */
public class MarkerOptions {

    LatLng position;
    String title;
    String snippet;
    boolean perspective;
    boolean draggable;
    BitmapDescriptor icon;
    boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
