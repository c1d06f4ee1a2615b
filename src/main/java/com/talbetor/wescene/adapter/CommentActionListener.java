/*
 * Receives reply and avatar taps from CommentAdapter rows, identified by row position.
 */
package com.talbetor.wescene.adapter;

public interface CommentActionListener
{
    public void onReplyClick(int position);

    public void onAvatarClick(int position);
}
