/*
 * Holds a recycled row's label so getView can skip findViewById, and keeps a reference to the
 * owning adapter.
 */
package com.talbetor.wescene.adapter;

import android.widget.TextView;

final class StringViewHolder {
	final SelectableStringAdapter adapter;
	TextView label;

	StringViewHolder(SelectableStringAdapter selectableStringAdapter) {
		this.adapter = selectableStringAdapter;
	}
}
