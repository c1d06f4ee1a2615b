/*
 * Opens VideoDetailActivity for the tapped favorite, passing its video id under "video_id".
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.talbetor.wescene.model.Video;

class CollectionItemClickListener implements AdapterView.OnItemClickListener{
	
	final CollectionActivity activity;
	
	CollectionItemClickListener(CollectionActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent videoIntent = new Intent(activity, VideoDetailActivity.class);
		Log.d("CollectionActivity", "position : "+position);
		// The list counts one leading row before the first video, so position 1 maps to videos
		// index 0.
		videoIntent.putExtra("video_id", ((Video)activity.videos.get(position-1)).getVideoId());
		activity.startActivity(videoIntent);
	}
}
