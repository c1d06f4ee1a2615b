/*
 * Opens VideoDetailActivity for the tapped search result, passing its video id as the "video_id"
 * extra. The keyboard is hidden first if a view has focus.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbetor.wescene.model.Video;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        if (activity.getCurrentFocus() != null) {
            activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        // List positions run one ahead of videoList indexes: position 1 opens videoList[0].
        intent.putExtra("video_id", ((Video) activity.videoList.get(position - 1)).getVideoId());
        activity.startActivity(intent);
    }
}
