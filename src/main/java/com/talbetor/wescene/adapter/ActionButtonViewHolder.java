/*
 * Caches the views found in one action row so a recycled row skips findViewById; owner records the
 * adapter that created it.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ActionButtonViewHolder
{
	ImageView cover;
	TextView title;
	TextView detail;
	TextView statusText;
	TextView countText;
	ImageButton actionButton;
	final ActionButtonAdapter owner;

	ActionButtonViewHolder(ActionButtonAdapter owner)
	{
		this.owner = owner;
	}
}
