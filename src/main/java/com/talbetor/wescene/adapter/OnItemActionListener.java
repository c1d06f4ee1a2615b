/*
 * Callback that receives the position of a row whose delete button was tapped.
 */
package com.talbetor.wescene.adapter;

public interface OnItemActionListener {

	public void onItemAction(int position);
}
