/*
 * Click handler for the video edit screen. Back finishes the screen, submit validates the title
 * before calling saveVideo, and the clear button empties the title and hides itself.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

class VideoEditClickListener implements View.OnClickListener {

    final VideoEditActivity activity;

    VideoEditClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:  // 上一步
                activity.finish();
                break;
            case R.id.right_text:    // 提交表单
                // Trimmed field values are copied into originalDesc and originalTitle before
                // validation. VideoEditHandler later puts these same fields into the result
                // intent.
                if (activity.descEdit.getText() != null) {
                    activity.originalDesc = activity.descEdit.getText()
                            .toString().trim();
                }
                if (activity.titleEdit.getText() != null) {
                    activity.originalTitle = activity.titleEdit.getText
                            ().toString().trim();
                }
                // A title of only spaces trims to "" and is rejected with a toast. originalTitle
                // must be non-null here, because equals is called on it directly.
                if (activity.originalTitle.equals("")) { // 标题不能为空
                    ToastUtil.showToast(activity, "标题不能为空");
                } else {
                    activity.saveVideo();
                }
                break;
            case R.id.back_btn: // 删除标题所有内容
                activity.titleEdit.setText("");
                activity.backButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
