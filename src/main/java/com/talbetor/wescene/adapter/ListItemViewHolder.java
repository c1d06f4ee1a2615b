package com.talbetor.wescene.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views. owner ties it to its VideoDateAdapter.
 */
class ListItemViewHolder {

	ImageView cover;
	TextView title;
	TextView watchCount;
	TextView commentCount;
	TextView liveLabel;
	
	View liveBadge;
	View coverOverlay;
	TextView dateLabel;
	
	final VideoDateAdapter owner;

	ListItemViewHolder(VideoDateAdapter owner) {
		this.owner = owner;
	}
}
