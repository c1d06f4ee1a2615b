/*
 * Caches one partake row's avatar, name, time, content and video title views, which PartakeAdapter
 * looks up once per inflated row.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PartakeViewHolder
{
    final PartakeAdapter adapter;
    
    ImageView avatar;
    TextView name;
    TextView time;
    TextView content;
    TextView videoTitle;
    
    PartakeViewHolder(PartakeAdapter adapter)
    {
        this.adapter = adapter;
    }
}
