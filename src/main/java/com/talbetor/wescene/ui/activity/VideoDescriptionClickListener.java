/*
 * Handles the title bar and the title clear button of the video description screen. Cancel goes
 * back to the main screen, and the clear button empties the title. Confirm copies the trimmed
 * inputs into the activity and submits.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

class VideoDescriptionClickListener implements View.OnClickListener {

	final VideoDescriptionActivity activity;

	VideoDescriptionClickListener(VideoDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text: // 取消提交
			activity.exitToMain();
			break;
		case R.id.right_text:
			if (activity.titleInput.getText() != null) {
				activity.title = activity.titleInput.getText().toString().trim();
			}
			if (activity.descriptionInput.getText() != null) {
				activity.description = activity.descriptionInput.getText().
						toString().trim();
			}
			// Only the title is required. A title of only spaces trims to empty and shows a toast
			// instead of submitting.
			if (activity.title.equals("")) {
				ToastUtil.showToast(activity, "标题不能为空");
			} else {
				activity.submitVideo();
			}
			break;
		case R.id.close_title_button: // 删除标题所有内容
			activity.titleInput.setText("");
			break;
		default:
			break;
		}
	}

}
