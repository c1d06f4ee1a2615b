/*
 * Shows a comment row's praise animation text only while the praise animation runs: visible on
 * start, gone at the end, and repeats are ignored. The holder is the partial one built by
 * CommentAdapter.praiseComment, so only its praise views are filled.
 */
package com.talbetor.wescene.adapter;

import android.view.View;
import android.view.animation.Animation;

class PraiseAnimationListener implements Animation.AnimationListener
{

    private final CommentAdapter adapter;
    private final CommentViewHolder holder;
    
    PraiseAnimationListener(CommentAdapter adapter, CommentViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        holder.praiseAnimText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        holder.praiseAnimText.setVisibility(View.GONE);
    }

}
