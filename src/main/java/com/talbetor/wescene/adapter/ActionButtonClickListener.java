/*
 * Forwards a tap on one row's action button to the owning adapter's listener, passing the position
 * captured when that row was bound.
 */
package com.talbetor.wescene.adapter;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener
{
	final int position;
	
	ActionButtonClickListener(ActionButtonAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		owner.listener.onActionClick(position);
	}

	final ActionButtonAdapter owner;
}
