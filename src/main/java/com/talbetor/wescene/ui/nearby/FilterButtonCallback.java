/*
 * When the title bar calls bind with its image button, the nearby list fragment's filter popup is
 * shown anchored to that button.
 */
package com.talbetor.wescene.ui.nearby;

import android.widget.ImageButton;

import com.talbetor.wescene.ui.activity.ImageButtonBinder;

class FilterButtonCallback
    implements ImageButtonBinder
{

    final NearbyListFragment fragment;

    FilterButtonCallback(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void bind(ImageButton imagebutton)
    {
        fragment.showFilterPopup(imagebutton);
    }
}
