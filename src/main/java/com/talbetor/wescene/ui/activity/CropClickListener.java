/*
 * Handles the crop screen's title bar. Confirming saves the clipped bitmap to a file and returns
 * its path to the caller under "imgPath" with RESULT_OK. Back finishes without setting a result.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.talbetor.wescene.R;

class CropClickListener implements View.OnClickListener {
	
	final CropImageActivity activity;
	
	CropClickListener(CropImageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_text:
			Bitmap clippedBitmap = activity.clipImageView.getClippedBitmap();
			// imagePath is whatever saveBitmapToFile returns and is passed on as is.
			activity.imagePath = activity.saveBitmapToFile(clippedBitmap);
			Intent intent = new Intent();
			intent.putExtra("imgPath", activity.imagePath);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case R.id.left_text:
			activity.finish();
			break;
		default:
			break;
		}
	}
	
}
