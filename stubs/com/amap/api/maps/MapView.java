// Stand-in for the AMap maps SDK view com.amap.api.maps.MapView. The served map draws through a native
// renderer that can't load here; this is a plain view (a FrameLayout that shows the open info window).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain view holding its {@link AMap}. Usable from a layout by its full class name. The
 * lifecycle calls are accepted; there is no renderer to start or stop.
 */
public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
