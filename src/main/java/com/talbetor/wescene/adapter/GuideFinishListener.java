/*
 * Ends the guide on a tap: records that the first launch is done, then opens the main screen and
 * closes the guide activity.
 */
package com.talbetor.wescene.adapter;

import android.view.View;

class GuideFinishListener implements View.OnClickListener
{

    private final GuidePagerAdapter adapter;

    GuideFinishListener(GuidePagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.saveFirstLaunch();
        adapter.openMainActivity();
    }
}
