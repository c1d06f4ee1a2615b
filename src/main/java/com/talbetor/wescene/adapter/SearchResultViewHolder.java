/*
 * Caches the views of one search-result row so that recycled rows skip lookups; owner names the
 * creating adapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchResultViewHolder {
	
	ImageView cover;
	TextView liveBadge;
	TextView title;
	TextView address;
	TextView watchCount;
	TextView commentCount;
	final SearchResultAdapter owner;

	SearchResultViewHolder(SearchResultAdapter owner) {
		this.owner = owner;
	}

}
