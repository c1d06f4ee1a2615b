/*
 * Watches one of ModifyInfoActivity's edit fields, keeping the title bar's right button and the
 * clear buttons in step with the text. It caps the weighted length of the name at 10 and of the
 * signature at 30. onTextChanged decides enablement from the insert count, and afterTextChanged
 * trims excess characters before the cursor and updates the counter text. The field it serves is
 * fixed at construction and compared by identity with the activity's fields.
 */
package com.talbetor.wescene.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LengthLimitTextWatcher implements TextWatcher {

	/**
	 * Outer class
	 */
	final ModifyInfoActivity modifyInfoActivity;

	/**
	 * The editText that is watched
	 */
	private View watchedView;
	
	/**
     * Start position of the cursor
     */
    private int selectionStart;

    /**
     * End position of the cursor
     */
    private int selectionEnd;

	public LengthLimitTextWatcher(ModifyInfoActivity modifyInfoActivity, View watchedView) {
		this.modifyInfoActivity = modifyInfoActivity;
		this.watchedView = watchedView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count > 0, content
		if (count > 0) {
			modifyInfoActivity.rightTextView.setEnabled(true);
			if (watchedView == modifyInfoActivity.nameEdit) {
				modifyInfoActivity.nameClearButton.setVisibility(View.VISIBLE);
			} else if (watchedView == modifyInfoActivity.addressEdit) {
				modifyInfoActivity.addressClearButton.setVisibility(View.VISIBLE);
			}
		} else {
			// count == 0
			if (watchedView == modifyInfoActivity.nameEdit) {
				if (modifyInfoActivity.nameEdit.getText() != null
						&& modifyInfoActivity.nameEdit.getText().toString().length() > 0) {
					modifyInfoActivity.rightTextView.setEnabled(true);
				} else {
					modifyInfoActivity.rightTextView.setEnabled(false);
				}
			} else if (watchedView == modifyInfoActivity.signatureEdit) {
				if (modifyInfoActivity.signatureEdit.getText() != null
						&& modifyInfoActivity.signatureEdit.getText().toString()
								.length() > 0) {
					modifyInfoActivity.rightTextView.setEnabled(true);
				} else {
					modifyInfoActivity.rightTextView.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (watchedView == modifyInfoActivity.nameEdit) {
			selectionStart = modifyInfoActivity.nameEdit.getSelectionStart();
			selectionEnd = modifyInfoActivity.nameEdit.getSelectionEnd();
			// The activity's name watcher is detached while the text is trimmed, because each
			// delete on the Editable would otherwise call the watchers again from inside this
			// method.
			modifyInfoActivity.nameEdit
					.removeTextChangedListener(modifyInfoActivity.nameWatcher);
			while (modifyInfoActivity.countWeightedLength(s.toString()) > 10L) {
				// Each pass removes the character before the cursor plus any selection. With the
				// cursor at 12 and no selection, 11..12 goes and the cursor moves to 11; this
				// repeats until the weighted length is at most 10.
				s.delete(selectionStart - 1, selectionEnd);
				selectionStart--;
				selectionEnd--;
			}
			modifyInfoActivity.nameEdit.setSelection(selectionStart);
			modifyInfoActivity.nameEdit
					.addTextChangedListener(modifyInfoActivity.nameWatcher);
			modifyInfoActivity.countText.setText(String.valueOf(
					modifyInfoActivity.countWeightedLength(modifyInfoActivity.nameEdit.getText()
							.toString().trim()))
					+ "/10");
		} else if (watchedView == modifyInfoActivity.signatureEdit) {
			selectionStart = modifyInfoActivity.signatureEdit.getSelectionStart();
			selectionEnd = modifyInfoActivity.signatureEdit.getSelectionEnd();
			modifyInfoActivity.signatureEdit
					.removeTextChangedListener(modifyInfoActivity.signatureWatcher);
			while (modifyInfoActivity.countWeightedLength(s.toString()) > 30L) {
				s.delete(selectionStart - 1, selectionEnd);
				selectionStart--;
				selectionEnd--;
			}
			modifyInfoActivity.signatureEdit.setSelection(selectionStart);
			modifyInfoActivity.signatureEdit.addTextChangedListener(modifyInfoActivity.signatureWatcher);
			modifyInfoActivity.countText.setText(String.valueOf(modifyInfoActivity
					.countWeightedLength(modifyInfoActivity.signatureEdit.getText().toString()
							.trim()))
					+ "/30");
		}
	}
};
