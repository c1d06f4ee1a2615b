/*
 * Callback that receives the position of a row whose action button was tapped.
 */
package com.talbetor.wescene.adapter;

public interface OnActionClickListener {

	public void onActionClick(int position);
}
