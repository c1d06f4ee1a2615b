/*
 * Handles title bar taps on another user's home page. The left text closes the page. The right
 * image opens the report screen with that user's id as report_id and this page's name as
 * from_class, without finishing this page.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;

/**
 * 他人首页点击事件类
 */
class OthersHomePageClickListener implements View.OnClickListener{

    final OthersHomePageActivity activity;

    OthersHomePageClickListener(OthersHomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.left_text:
                this.activity.finish();
                break;
            case R.id.right_image:
                Intent otherIntent = new Intent(this.activity, ReportActivity.class);
                otherIntent.putExtra("report_id", activity.userId);
                otherIntent.putExtra("from_class", "OthersHomePageActivity");
                this.activity.startActivity(otherIntent);
                break;
        }

    }
}
