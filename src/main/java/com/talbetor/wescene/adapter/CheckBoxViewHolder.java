/*
 * Holds a collected-video row's cover image, check box and text views, together with the owning
 * CollectedVideoAdapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CheckBoxViewHolder
{
    final CollectedVideoAdapter adapter;

    ImageView cover;
    CheckBox checkBox;
    TextView  title;
    TextView time;
    TextView subtitle;
    TextView liveBadge;

    CheckBoxViewHolder(CollectedVideoAdapter adapter)
    {
        this.adapter = adapter;
    }  
}
