/*
 * Caches the views of one published-video row, including the edit-mode delete button and check
 * icon, so that recycled rows skip lookups; owner names the adapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class PublishedVideoViewHolder
{
	ImageView cover;
	TextView title;
	TextView desc;
	TextView watchCount;
	TextView commentCount;
	ImageButton deleteButton;
	ImageView checkIcon;
	final PublishedVideoAdapter owner;

	PublishedVideoViewHolder(PublishedVideoAdapter owner)
	{
		this.owner = owner;
	}
}
