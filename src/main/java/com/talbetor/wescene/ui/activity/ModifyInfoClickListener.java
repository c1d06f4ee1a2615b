/*
 * Handles ModifyInfoActivity's clicks. The left text closes the screen, each clear button hides
 * itself and empties its field, and the right text checks and submits the edit. Which field's text
 * is submitted is chosen by modifyKey, one of "mName", "mSignature" or "mAddress".
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

class ModifyInfoClickListener implements View.OnClickListener {

	/**
	 * Outer class
	 */
	final ModifyInfoActivity modifyInfoActivity;

	ModifyInfoClickListener(ModifyInfoActivity modifyInfoActivity) {
		this.modifyInfoActivity = modifyInfoActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			modifyInfoActivity.finish();
			break;
		case R.id.clear_name_button:
			modifyInfoActivity.nameClearButton.setVisibility(View.GONE);
			// Setting empty text runs the field's watcher with count 0, which re-checks whether
			// the right button stays enabled.
			modifyInfoActivity.nameEdit.setText("");
			break;
		case R.id.clear_address_button:
			modifyInfoActivity.addressClearButton.setVisibility(View.GONE);
			modifyInfoActivity.addressEdit.setText("");
			break;
		case R.id.right_text:
			// The warning path runs only when all three fields are empty; if any field holds text,
			// the request goes ahead with the key's field, trimmed.
			if ((modifyInfoActivity.nameEdit.getText() == null || modifyInfoActivity.nameEdit
					.getText().toString().equals(""))
					&& (modifyInfoActivity.signatureEdit.getText() == null || modifyInfoActivity.signatureEdit
							.getText().toString().equals(""))
					&& (modifyInfoActivity.addressEdit.getText() == null || modifyInfoActivity.addressEdit
							.getText().toString().equals(""))) {
				// The toast names the field selected by modifyKey; for a key outside the three
				// known ones, nothing is shown.
				if (modifyInfoActivity.modifyKey
						.equals("mName")
						&& (modifyInfoActivity.nameEdit.getText() == null || modifyInfoActivity.nameEdit
								.getText().toString().equals(""))) {
					ToastUtil.showToast(modifyInfoActivity, "请填写姓名");
				} else if (modifyInfoActivity.modifyKey
						.equals("mSignature")
						&& (modifyInfoActivity.signatureEdit.getText() == null || modifyInfoActivity.signatureEdit
								.getText().toString().equals(""))) {
					ToastUtil.showToast(modifyInfoActivity, "请填写个性签名");
				} else if (modifyInfoActivity.modifyKey
						.equals("mAddress")
						&& (modifyInfoActivity.addressEdit.getText() == null || modifyInfoActivity.addressEdit
								.getText().toString().equals(""))) {
					ToastUtil.showToast(modifyInfoActivity, "请填写地址");
				}
			} else {
				// submit
				if (modifyInfoActivity.modifyKey
						.equals("mName")) {
					// modifyValue holds the trimmed text, so " Ann " becomes "Ann".
					// ModifyInfoHandler later puts it into the result intent.
					modifyInfoActivity.modifyValue = modifyInfoActivity.nameEdit.getText()
							.toString().trim();
				} else if (modifyInfoActivity.modifyKey
						.equals("mSignature")) {
					modifyInfoActivity.modifyValue = modifyInfoActivity.signatureEdit
							.getText().toString().trim();
				} else if (modifyInfoActivity.modifyKey
						.equals("mAddress")) {
					modifyInfoActivity.modifyValue = modifyInfoActivity.addressEdit.getText()
							.toString().trim();
				}
				modifyInfoActivity.submitModify();
			}
			break;
		}
	}
};
