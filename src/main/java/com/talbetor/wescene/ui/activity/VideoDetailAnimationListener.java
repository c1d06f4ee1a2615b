/*
 * Ties the like animation to praiseAnimView: the view is shown when the animation starts and
 * hidden when it ends.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 点赞动画监听器类
 */
class VideoDetailAnimationListener implements Animation.AnimationListener {

    final VideoDetailActivity activity;

    VideoDetailAnimationListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.praiseAnimView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.praiseAnimView.setVisibility(View.GONE);
        // Ending the animation also disables commentsLayout, and nothing in this listener enables
        // it again.
        activity.commentsLayout.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
