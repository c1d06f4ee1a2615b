/*
 * Opens the video detail screen for a tapped row of the nearby list, passing that video's id as
 * the video_id extra.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbetor.wescene.ui.activity.VideoDetailActivity;

class NearbyItemClickListener
    implements AdapterView.OnItemClickListener
{

    final NearbyListFragment fragment;

    NearbyItemClickListener(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // positions are shifted by the refresh header and the video header
        Intent intent = new Intent(fragment.getActivity(), VideoDetailActivity.class);
        // With the two leading positions taken by headers, position 2 maps to videos.get(0), the
        // first video below the header.
        intent.putExtra("video_id", fragment.videos.get(i - 2).getVideoId());
        fragment.startActivity(intent);
    }
}
