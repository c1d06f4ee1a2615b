/*
 * Handles the report screen's title bar: the left text closes the activity, and the right text
 * submits the report through the route chosen by fromClass.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class ReportClickListener implements View.OnClickListener {

    final ReportActivity activity;

    ReportClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                activity.finish();
                break;
            case R.id.right_text:
                // fromClass is compared with exact class names to choose between reporting a user
                // and reporting a video. Any other value submits nothing, and a null fromClass
                // throws on equals.
                if (activity.fromClass.equals("OthersHomePageActivity")) {
                    activity.submitReportByUser();
                } else if (activity.fromClass.equals("VideoDetailActivity")) {
                    activity.submitReport();
                }
                break;
            default:
                break;
        }
    }
}
