/*
 * Turns the description upload and cover lookup messages into UI updates. what 0 counts as success
 * only when arg1 is 1000, what 1 reports an unreadable reply, and what 2 loads the cover.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talbetor.wescene.util.ToastUtil;

class VideoDescriptionHandler extends Handler {

	final VideoDescriptionActivity activity;

	VideoDescriptionHandler(VideoDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (msg.arg1 == 1000) {
				ToastUtil.showToast(activity, "增加视频描述上传成功");
				activity.exitToMain();
			} else {
				ToastUtil.showToast(activity, "增加视频描述上传失败，请重新提交~");
			}
			break;
		case 1:
			ToastUtil.showToast(activity, "增加视频描述上传失败，请重新提交");
			break;
		case 2: {
			String cover = (String) msg.obj;
			cover = cover.replace("\"", "").replace("\\u0026", "&");
			activity.loadCover(cover);
		}
			break;
		default:
			break;
		}
	}

}
