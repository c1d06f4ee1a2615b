/*
 * Routes clicks on the gender screen. The two gender rows set modifyValue to "boy" or "girl" and
 * refresh the selection, the left title text closes the screen, and the right one saves.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;

class SelectGenderClickListener implements View.OnClickListener {

	final SelectGenderActivity activity;

	SelectGenderClickListener(SelectGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.male_layout:
			activity.modifyValue = "boy";
			activity.updateGenderSelection();
			break;
		case R.id.female_layout:
			activity.modifyValue = "girl";
			activity.updateGenderSelection();
			break;
		case R.id.left_text:// 返回按钮
			activity.finish();
			break;
		case R.id.right_text: // 确定
			// Saving is skipped while modifyValue is null or empty, so confirming before picking a
			// gender does nothing.
			if (activity.modifyValue != null && !activity.modifyValue.equals("")) {
				activity.saveGender();
			}
			break;
		default:
			break;
		}
	}

}
