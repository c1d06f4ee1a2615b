package com.talbetor.wescene.ui.activity;

import android.widget.ImageButton;

/**
 * Used as the callback when binding the left image button
 */
public interface ImageButtonBinder {

	/**
	 * Bind the view
	 * @param imageButton The view to be bound
	 */
	public void bind(ImageButton imageButton);
}
