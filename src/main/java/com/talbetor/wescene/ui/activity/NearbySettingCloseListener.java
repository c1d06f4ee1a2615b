/*
 * Click listener that closes the nearby-range settings screen on any click, whatever view it is
 * attached to.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

/**
 * 关闭事件类
 */
class NearbySettingCloseListener implements View.OnClickListener {

    final NearbySettingActivity activity;

    NearbySettingCloseListener(NearbySettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();

    }

}
