/*
 * Caches one comment row's avatar, text, praise and address views for CommentAdapter;
 * praiseComment also builds partial ones holding only the praise views.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentViewHolder
{
    final CommentAdapter adapter;

    ImageView avatar;
    TextView nickname;

    TextView content;
    TextView time;

    TextView praiseCount;

    TextView address;

    ImageView praiseIcon;
    LinearLayout praiseLayout;

    TextView praiseAnimText;

    CommentViewHolder(CommentAdapter adapter)
    {
        this.adapter = adapter;
    }
}
