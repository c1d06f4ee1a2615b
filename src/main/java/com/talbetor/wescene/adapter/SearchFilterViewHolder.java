/*
 * Caches a filter row's label and its container, whose height getView sets; owner names the
 * adapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class SearchFilterViewHolder
{
	TextView label;
	RelativeLayout row;
	final SearchFilterAdapter owner;

	SearchFilterViewHolder(SearchFilterAdapter owner)
	{
		this.owner = owner;
	}
}
