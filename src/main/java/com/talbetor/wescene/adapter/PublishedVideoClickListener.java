/*
 * Forwards a tap on one row's delete button to the owning adapter's OnItemActionListener, passing
 * the position captured when that row was bound.
 */
package com.talbetor.wescene.adapter;

import android.view.View;

class PublishedVideoClickListener implements View.OnClickListener
{
	final int position;
	
	PublishedVideoClickListener(PublishedVideoAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		owner.listener.onItemAction(position);
	}

	final PublishedVideoAdapter owner;
}
