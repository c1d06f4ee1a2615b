/*
 * Restores the title bar's primary button to its normal filter icon when the filter popup closes,
 * and does nothing if the session holds no title bar.
 */
package com.talbetor.wescene.ui.nearby;

import android.widget.PopupWindow;

import com.talbetor.wescene.R;
import com.talbetor.wescene.manager.SessionManager;

class FilterDismissListener
    implements PopupWindow.OnDismissListener
{

    final NearbyListFragment fragment;

    FilterDismissListener(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        if (SessionManager.getInstance().titleBar != null)
        {
            SessionManager.getInstance().titleBar.setPrimaryButtonIcon(R.drawable.nearby_filter_icon_normal);
        }
    }
}
