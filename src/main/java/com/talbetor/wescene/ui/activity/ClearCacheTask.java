/*
 * Deletes the wescene directory under StorageUtil.rootPath and then posts what 0, which
 * SettingHandler shows as a cache-cleared toast.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.util.StorageUtil;

import java.io.File;

class ClearCacheTask implements Runnable {

	final SettingActivity activity;

	ClearCacheTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String path = StorageUtil.rootPath + "wescene/";
		File directory = new File(path);
		StorageUtil.deleteDir(directory);
		activity.handler.sendEmptyMessage(0);
	}

}
