/*
 * Caches a menu row's label and container layout, whose height and background MenuAdapter sets by
 * position.
 */
package com.talbetor.wescene.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class MenuViewHolder
{
    
    final MenuAdapter adapter;
    
    TextView label;
    RelativeLayout container;
    
    MenuViewHolder(MenuAdapter adapter)
    {
        this.adapter = adapter;
    }
}
