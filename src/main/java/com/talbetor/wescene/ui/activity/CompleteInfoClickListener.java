/*
 * Handles every click on the profile-completion screen of CompleteInfoActivity. Back and submit
 * first hide the soft keyboard when a view has focus. Submit copies the trimmed nickname and
 * signature, then checks nickname, sex and avatar path in that order. It stops at the first
 * missing value with a toast and calls submitProfile only once all three are set. The remaining
 * buttons drive the photo picker dialog, clear the nickname, or choose sex.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.ToastUtil;

class CompleteInfoClickListener implements View.OnClickListener{
	
	final CompleteInfoActivity activity;
	
	CompleteInfoClickListener(CompleteInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_text:
			// getCurrentFocus is null when no view holds focus, and a focused view's window token
			// is needed to hide the keyboard.
			if(activity.getCurrentFocus()!=null){
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),  0);
			}
			activity.finish();
			break;
		case R.id.right_text:
			if(activity.getCurrentFocus()!=null){
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),  0);
			}
			// If getText returns null, the previous nickname is kept for the checks below.
			if(activity.nicknameEdit.getText()!=null){
				activity.nickname = activity.nicknameEdit.getText().toString().trim();
			}
			if(activity.signatureEdit.getText()!=null){
				activity.signature = activity.signatureEdit.getText().toString().trim();
			}
			// The order sets the message: with neither nickname nor sex set, only the nickname tip
			// appears.
			if(activity.nickname==null || activity.nickname.equals("")){
				ToastUtil.showToast(activity, R.string.nickname_tips);
				return;
			}
			if(activity.sex==null || activity.sex.equals("")){
				ToastUtil.showToast(activity, R.string.sex_tips);
				return;
			}
			if(activity.imagePath==null || activity.imagePath.equals("")){
				ToastUtil.showToast(activity, R.string.avatar_tips);
				return;
			}
			activity.submitProfile();
			break;
		case R.id.profile_image:
			activity.showPickDialog();
			break;
			
		case R.id.btn_take_photo:
			activity.pickDialog.dismiss();
			activity.takePhoto();
			break;
			
		case R.id.btn_pick_photo:
			activity.pickDialog.dismiss();
			activity.pickPhoto();
			break;
			
		case R.id.btn_cancel:
			activity.pickDialog.dismiss();
			break;
			
		case R.id.btn_confirm:
			activity.nicknameEdit.setText("");
			activity.confirmButton.setVisibility(View.GONE);
			break;
			
		// btn_camera and btn_gallery act as the boy and girl choices. Each sets its own selected
		// image and resets the other, so only one looks selected.
		case R.id.btn_camera:
			activity.cameraButton.setImageResource(R.drawable.boy_selected);
			activity.galleryButton.setImageResource(R.drawable.female_unpressed);
			activity.sex = "boy";
			break;
			
		case R.id.btn_gallery:
			activity.cameraButton.setImageResource(R.drawable.male_unpressed);
			activity.galleryButton.setImageResource(R.drawable.girl_selected);
			activity.sex = "girl";
			break;
		default:
			break;
		}
	}
}
