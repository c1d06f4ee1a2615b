package com.talbetor.wescene.ui.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog without deleting anything or changing deletePosition.
 */
class PublishDismissDialogListener implements DialogInterface.OnClickListener {
    final PublishActivity activity;

    PublishDismissDialogListener(PublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
