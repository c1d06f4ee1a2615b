package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.adapter.OnItemActionListener;

/**
 * Stores the delete button's position in deletePosition, which ConfirmDialogListener later passes
 * to deleteVideo.
 */
class PublishSelectListener implements OnItemActionListener {
    final PublishActivity activity;

    PublishSelectListener(PublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position) {
        // 点击删除按钮
        activity.deletePosition = position;
        activity.showPublishDialog();
    }
}
