/*
 * Applies the profile update and upload token results to CompleteInfoActivity on the main thread.
 * A successful update opens MainActivity and finishes this screen. A stored token is later read by
 * the avatar upload.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class CompleteInfoHandler extends Handler{
	
	final CompleteInfoActivity activity;
	
	CompleteInfoHandler(CompleteInfoActivity activity){
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
       super.handleMessage(msg);
       switch (msg.what) {
		case 0: // profile update succeeded
			ToastUtil.showToast(activity, "完善资料成功");
			
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
			
		case 1: // profile update failed
			ToastUtil.showToast(activity, "完善资料失败，请重新提交");
			break;
			
		case 2: // token response received
			// msg.obj must be a non-null String, or the cast or replace throws.
			activity.uploadToken = (String) msg.obj;
			// All double quotes are removed, not just the outer pair, so a body of "abc" with its
			// quotes becomes abc.
			activity.uploadToken = activity.uploadToken.replace("\"", "");
			break;
			
		case 3: // token request failed
			// Code 3 responds by calling loadUploadToken again.
			activity.loadUploadToken();
			break;
			
		default:
			break;
		}
    }
}
