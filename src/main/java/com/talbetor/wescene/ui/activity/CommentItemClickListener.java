/*
 * Reacts to taps inside the comment list of the video detail screen. Each tap reads a comment from
 * the activity's allComments list by adapter position.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;

import com.talbetor.wescene.adapter.CommentActionListener;

/**
 * When loggedIn is false, every action calls logout instead.
 */
class CommentItemClickListener implements CommentActionListener {

    final VideoDetailActivity activity;

    CommentItemClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplyClick(int position) {
        // Reply taps call praiseComment with the comment at position - 1 and the raw position. For
        // example, position 3 reads allComments index 2 and passes 3 along.
        if (activity.loggedIn) {
            activity.praiseComment(activity.allComments.get(position - 1),
                    position);
        } else {
            activity.logout();
        }
    }

    @Override
    public void onAvatarClick(int position) {
        if (activity.loggedIn) {
            // Avatar taps index allComments with the position unchanged, and a null entry opens
            // nothing. The comment author's id and avatar are passed as extras to
            // OthersHomePageActivity.
            if (activity.allComments.get(position) != null) {
                Intent intent = new Intent(activity, OthersHomePageActivity
                        .class);
                intent.putExtra("user_id", activity.allComments.get
                        (position).getCommentAuthorId());
                intent.putExtra("avatar", activity.allComments.get(position)
                        .getCommentAuthorAvatar());
                activity.startActivity(intent);
            }
        } else {
            activity.logout();
        }
    }
}
