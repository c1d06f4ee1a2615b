/*
 * Forwards a tap on a comment avatar to the comment adapter's action listener, passing the row
 * position captured when the row was bound.
 */
package com.talbetor.wescene.adapter;

import android.view.View;

class AvatarClickListener implements View.OnClickListener
{
    private final CommentAdapter adapter;
    private final int position;
    
    AvatarClickListener(CommentAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.listener.onAvatarClick(position);
    }

}
