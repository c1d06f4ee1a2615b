/*
 * Opens VideoDetailActivity for a tapped video row of LatestFragment, with the video's id as the
 * "video_id" extra.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbetor.wescene.ui.activity.VideoDetailActivity;

class LatestItemClickListener implements AdapterView.OnItemClickListener {
    final LatestFragment fragment;

    LatestItemClickListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), VideoDetailActivity.class);
        // Subtracting 2 maps the first video row, at position 2, to videoList index 0. The header
        // row is not selectable and never arrives here.
        intent.putExtra("video_id", fragment.videoList.get(position - 2).getVideoId());
        fragment.startActivity(intent);
    }
}
