/*
 * Click listener for the share-binding screen. Only the left title text reacts, by finishing the
 * activity; every other view id is ignored.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class ShareBindClickListener implements View.OnClickListener {

	final ShareBindActivity activity;

	ShareBindClickListener(ShareBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text: // 取消
			activity.finish();
			break;
		default:
			break;
		}
	}

}
