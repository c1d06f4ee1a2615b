/*
 * Downloads the update package named by the activity's latestVersion and reports to the activity's
 * handler as it goes: message 1 for progress steps, 2 when the bytes read reach the length the
 * server stated, and 4 for any exception. run wraps download so that every failure, including a
 * rejected file name, ends as message 4. getDownloadFile uses external storage when it is mounted
 * and an app-private folder otherwise. The file path and the percentage are left in activity
 * fields for the handler to read.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Context;
import android.os.Environment;

import com.talbetor.wescene.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SettingApkDownloadTask implements Runnable {

	final SettingActivity activity;

	// 当前下载到的字节数
	int downloaded;

	// 记住已经增加的百分比
	int lastProgress;

	SettingApkDownloadTask(SettingActivity activity) {
		this.activity = activity;
		downloaded = 0;
		lastProgress = 0;
	}

	@Override
	public void run() {
		try {
			download();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(4);
		}
	}

	public void download() throws IOException {
		URL url = new URL(activity.latestVersion.getDownUrl());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Asking for an unencoded body keeps the stated content length equal to the bytes read,
		// which both the percentage and the completion check rely on.
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.connect();

		// 获取文件大小
		int fileLength = conn.getContentLength();
		// 获取输入流
		InputStream is = conn.getInputStream();

		activity.apkPath = getDownloadFile().getPath();

		// 最终获得的文件
		FileOutputStream fs = new FileOutputStream(getDownloadFile());

		byte[] buffer = new byte[1024 * 3];
		int num = 0;
		while ((num = is.read(buffer)) > 0) {
			fs.write(buffer, 0, num);
			downloaded += num;
			// The multiply is done in long so large files do not overflow int, e.g. 30,000,000
			// bytes times 100 is above Integer.MAX_VALUE.
			activity.progress = (int) ((downloaded * 100L) / fileLength);
			// Message 1 goes out on the first chunk, then only once progress passes lastProgress
			// by more than 2. After the first message lastProgress is 2, so the next one is sent
			// at 5% and moves it to 4.
			if (lastProgress == 0 || activity.progress - 2 > lastProgress) {
				lastProgress += 2;
				activity.handler.sendEmptyMessage(1);
			}
			// Message 2 is sent only on an exact match with the stated length.
			if (downloaded == fileLength) {
				activity.handler.sendEmptyMessage(2);
			}
		}

		is.close();
		fs.close();
	}

	public File getDownloadFile() throws IOException {
		File apkFile = null;
		// 首先判断手机是否存在SD卡
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) { // 有SD卡
			String path = StorageUtil.rootPath + "download";
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdir();
			}
			apkFile = resolveInFolder(folder, activity.latestVersion.getFileName());
		} else {
			String path = activity.getDir("apkpath",
					Context.MODE_PRIVATE).getPath();
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdir();
			}
			apkFile = resolveInFolder(folder, activity.latestVersion.getFileName());
			// The file is created before chmod runs, since chmod needs an existing path.
			if (!apkFile.exists()) {
				apkFile.createNewFile();
			}

			// 授予644权限
			String[] cmds = { "chmod", "644", apkFile.getPath() };
			// Mode 644 leaves the owner read-write access and gives everyone else read access.
			ProcessBuilder builder = new ProcessBuilder(cmds);
			builder.start();
		}

		return apkFile;
	}

	/**
	 * Compares canonical paths so a name such as "../x.apk" that resolves outside the folder
	 * throws IOException instead of returning a file.
	 */
	private static File resolveInFolder(File folder, String fileName) throws IOException {
		File file = new File(folder, fileName);
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		if (!target.startsWith(base + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return file;
	}

}
