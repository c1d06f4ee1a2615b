/*
 * Holds the views found in one square row, stored as the row's tag so that recycled rows skip
 * lookups; owner names the creating adapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CheckableRowViewHolder {

	ImageView iconLeft;
	ImageView iconRight;
	TextView titleText;
	TextView subtitleText;
	TextView detailText;
	CheckBox checkBox;
	final CheckableRowAdapter owner;

	CheckableRowViewHolder(CheckableRowAdapter owner) {
		this.owner = owner;
	}
}
