/*
 * Caps the description at 140 characters and keeps counterView showing how many remain; for
 * example, 130 typed shows 10.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class VideoEditDescriptionWatcher implements TextWatcher {

    final VideoEditActivity activity;

    VideoEditDescriptionWatcher(VideoEditActivity activity) {
        this.activity = activity;
    }

    private CharSequence text;
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int
            count) {
        // onTextChanged stores the current text so afterTextChanged can measure it.
        // beforeTextChanged does nothing.
        text = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = activity.descEdit.getSelectionStart();
        selectionEnd = activity.descEdit.getSelectionEnd();
        if (text.length() <= 140) {
            activity.counterView.setText(String.valueOf(140 - text
                    .length()));
        } else {    // 超过最大字数显示为零
            // Past the limit, the counter shows 0 and the character before the cursor, through the
            // end of any selection, is deleted. The text is then set back and the cursor placed at
            // the old selection start.
            activity.counterView.setText("0");
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.descEdit.setText(s);
            activity.descEdit.setSelection(tempSelection);
        }
    }
}
