/*
 * Caches the single image view of an emoji grid cell, with its owning EmojiAdapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageView;

final class EmojiViewHolder
{
    
    final EmojiAdapter adapter;
    
    ImageView icon;
    
    EmojiViewHolder(EmojiAdapter adapter)
    {
        this.adapter = adapter;
    }
    
}
