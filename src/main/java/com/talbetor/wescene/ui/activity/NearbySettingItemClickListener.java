/*
 * When a range row is tapped, it stores the matching option as the activity's chosen range and
 * marks it selected in the adapter. It then redraws the list and sends the choice to the server
 * straight away through submitRange.
 */
package com.talbetor.wescene.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * 位置选项事件类
 */
class NearbySettingItemClickListener implements AdapterView.OnItemClickListener {

    final NearbySettingActivity activity;

    NearbySettingItemClickListener(NearbySettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        Log.d("NearbySettingActivity", "position : " + position);

        // position indexes rangeOptions directly, so the list rows must be in the same order as
        // that array.
        activity.rangeValue = activity.rangeOptions[position];
        activity.rangeAdapter.setSelectedItem(activity.rangeValue);
        activity.rangeAdapter.notifyDataSetChanged();

        activity.submitRange();

    }

}
