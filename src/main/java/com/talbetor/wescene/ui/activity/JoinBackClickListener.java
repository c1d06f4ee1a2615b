/*
 * Closes the join screen on any click of the view this listener is attached to.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

class JoinBackClickListener implements View.OnClickListener {

    final JoinActivity activity;

    JoinBackClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
