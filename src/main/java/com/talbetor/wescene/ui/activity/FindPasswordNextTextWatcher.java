package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talbetor.wescene.R;

class FindPasswordNextTextWatcher implements TextWatcher {

    final FindPasswordNextActivity activity;

    private View watchedView;

    FindPasswordNextTextWatcher(FindPasswordNextActivity activity, View watchedView) {
        this.activity = activity;
        this.watchedView = watchedView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            if (watchedView == activity.phoneEdit) {
                if (count > 0) {
                    if (activity.codeEdit.getText() != null && activity.codeEdit.getText().length() > 0) {
                        activity.rightTextView.setEnabled(true);
                        activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bar_right_text_selector));
                    }
                } else {
                    activity.rightTextView.setEnabled(false);
                    activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
                }
            } else if (watchedView == activity.codeEdit) {
                if (count > 0) {
                    if (activity.phoneEdit.getText() != null && activity.phoneEdit.getText().length() > 0) {
                        activity.rightTextView.setEnabled(true);
                        activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bar_right_text_selector));
                    }
                } else {
                    activity.rightTextView.setEnabled(false);
                    activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
                }
            }
        } else {
            if (activity.phoneEdit.getText() != null && activity.phoneEdit.getText().length() > 0
                    && activity.codeEdit.getText() != null && activity.codeEdit.getText().length() > 0) {
                activity.rightTextView.setEnabled(true);
                activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bar_right_text_selector));
            } else if (activity.codeEdit.getText() != null && activity.codeEdit.getText().length() > 0) {
                activity.rightTextView.setEnabled(false);
                activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
            } else {
                activity.rightTextView.setEnabled(false);
                activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.color_77));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
