/*
 * Caches one contact row's label, check box and clickable container for reuse; owner names the
 * creating adapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MultiChoiceViewHolder
{
	TextView label;
	CheckBox checkBox;
	LinearLayout row;
	final MultiChoiceAdapter owner;

	MultiChoiceViewHolder(MultiChoiceAdapter owner)
	{
		this.owner = owner;
	}
}
