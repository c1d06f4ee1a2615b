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
	TextView desc;
	TextView createTime;
	TextView statusText;
	
	View liveBadge;
	View coverOverlay;
	TextView selectMark;
	
	final VideoDateAdapter owner;

	ListItemViewHolder(VideoDateAdapter owner) {
		this.owner = owner;
	}
}
