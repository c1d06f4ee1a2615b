/*
 * Shows the title's clear button only while the title field has focus and holds text. Losing focus
 * always hides it, and focusing an empty field leaves its visibility unchanged.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener{

    final VideoEditActivity activity;

    TitleFocusListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.backButton.setVisibility(View.GONE);
        } else {
            if (activity.titleEdit.getText() != null && activity.titleEdit
                    .getText().length() > 0) {
                activity.backButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
