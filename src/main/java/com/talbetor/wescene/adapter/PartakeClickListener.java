/*
 * Opens VideoDetailActivity for the Partake captured at bind time, passing its video id as the
 * "video_id" extra and starting the activity from the adapter's context.
 */
package com.talbetor.wescene.adapter;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.model.Partake;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;

class PartakeClickListener implements View.OnClickListener
{
    private final PartakeAdapter adapter;
    private final Partake partake;
    
    PartakeClickListener(PartakeAdapter adapter, Partake partake)
    {
        this.adapter = adapter;
        this.partake = partake;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, VideoDetailActivity.class);
        
        intent.putExtra("video_id", partake.getVideoId());
        
        adapter.context.startActivity(intent);
    }

}
