/*
 * Handles taps on the publish screen's title bar. The left text closes the screen. The right text
 * switches edit mode on and off and restyles both title buttons. The adapter is then told to
 * redraw its rows.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class PublishClickListener implements View.OnClickListener {
    final PublishActivity activity;

    PublishClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                // The left text is a back action; it closes PublishActivity without any other
                // step.
                activity.finish();
                break;
            case R.id.right_text:
                // Each branch flips editMode and passes the new value to the adapter. Leaving edit
                // mode shows "edit" in the dark color. Entering it shows "finish", hides the left
                // text and redraws the rows.
                if (activity.editMode) {
                    activity.rightTextView.setText(R.string.edit);
                    activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.text_primary_dark));
                    activity.editMode = !activity.editMode;
                    activity.leftTextView.setVisibility(View.VISIBLE);
                    activity.adapter.setEditMode(activity.editMode);
                    // notifyDataSetChanged follows setEditMode so the visible rows are rebuilt
                    // with the new mode.
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.rightTextView.setText(R.string.finish);
                    activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.text_primary));
                    activity.editMode = !activity.editMode;
                    activity.leftTextView.setVisibility(View.GONE);
                    activity.adapter.setEditMode(activity.editMode);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
