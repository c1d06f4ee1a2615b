/*
 * Toggles one item's entry in the owning adapter's checkedStates and mirrors the new value onto
 * that row's check box, using the position and holder captured at bind time.
 */
package com.talbetor.wescene.adapter;

import android.view.View;

class MultiChoiceClickListener implements View.OnClickListener
{
	final int position;
	final MultiChoiceViewHolder holder;
	
	MultiChoiceClickListener(MultiChoiceAdapter owner, int position, MultiChoiceViewHolder holder)
	{
		this.owner = owner;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		owner.checkedStates.set(position, !owner.checkedStates.get(position));
		holder.checkBox.setChecked(owner.checkedStates.get(position));
	}

	final MultiChoiceAdapter owner;
}
