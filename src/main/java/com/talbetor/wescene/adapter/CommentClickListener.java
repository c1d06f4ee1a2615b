/*
 * Reports a tap on a comment's praise bar to the adapter's listener as onReplyClick, with the row
 * position plus one.
 */
package com.talbetor.wescene.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener
{
    private final CommentAdapter adapter;
    private final int position;
    
    CommentClickListener(CommentAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.listener.onReplyClick(position + 1);
    }

}
