package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.adapter.OnItemActionListener;

/**
 * Stores the delete-button action value in loadedCount, which ConfirmDialogListener later passes
 * to deleteVideo.
 */
class PublishSelectListener implements OnItemActionListener {
    final PublishActivity activity;

    PublishSelectListener(PublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemAction(int action) {
        // 点击删除按钮
        activity.loadedCount = action;
        activity.showPublishDialog();
    }
}
