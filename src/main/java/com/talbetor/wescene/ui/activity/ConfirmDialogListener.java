package com.talbetor.wescene.ui.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final PublishActivity activity;

    ConfirmDialogListener(PublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Deletes using the value PublishSelectListener stored in deletePosition. The dialog is
        // dismissed before deleteVideo runs.
        activity.deleteVideo(activity.deletePosition);
    }
}
