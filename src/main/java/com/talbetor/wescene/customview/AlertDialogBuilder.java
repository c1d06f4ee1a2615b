package com.talbetor.wescene.customview;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's confirm dialogs: a title, a message and a positive and a negative button, set in a
 * chain and then created.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
