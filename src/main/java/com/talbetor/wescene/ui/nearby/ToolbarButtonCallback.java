/*
 * Adapts the host activity's image-button callback, so the button it hands over becomes the anchor
 * for the fragment's distance popup.
 */
package com.talbetor.wescene.ui.nearby;

import android.widget.ImageButton;

import com.talbetor.wescene.ui.activity.ImageButtonBinder;

class ToolbarButtonCallback implements ImageButtonBinder {
    final NearbyMapFragment fragment;

    ToolbarButtonCallback(NearbyMapFragment fragment)
    {
        this.fragment = fragment;
    }

    public void bind(ImageButton button)
    {
        fragment.showDistancePopup(button);
    }
}
