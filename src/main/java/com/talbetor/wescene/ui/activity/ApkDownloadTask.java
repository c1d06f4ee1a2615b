/*
 * Downloads the update package named by mainActivity.version into a local file and reports to
 * MainActivity's handler. It sends message 1 for progress, 2 once the bytes read equal the
 * reported length, and 5 on any exception. The apkPath and progress it writes are shared fields
 * that MainHandler reads when those messages arrive. getDownloadFile picks a directory by storage
 * state, and resolveInDir keeps the file name inside it.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Context;
import android.os.Environment;

import com.talbetor.wescene.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable {

	/**
	 * Outer class
	 */
	final MainActivity mainActivity;

	/**
	 * downloaded bytes
	 */
	int downloadedBytes;
	
	/**
	 * last reported percent
	 */
	int lastReportedPercent;

	ApkDownloadTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		downloadedBytes = 0;
		lastReportedPercent = 0;
	}

	@Override
	public void run() {
		try {
			download();
		} catch (Exception e) {
			e.printStackTrace();
			mainActivity.handler.sendEmptyMessage(5);
		}
	}
	
    public void download () throws IOException {
        URL url = new URL(mainActivity.version.getDownUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Asking for an uncompressed body keeps getContentLength equal to the number of bytes
        // read, which both the percentage and the completion check rely on.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.connect();
        int contentLength = conn.getContentLength();
        InputStream in = conn.getInputStream();  
      
        mainActivity.apkPath = getDownloadFile().getPath();  
        OutputStream out = new FileOutputStream(getDownloadFile());  
        byte[] buffer = new byte[3072];
        int length = 0;  
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
            downloadedBytes += length;
            // Multiplying as a long avoids int overflow: 25,000,000 bytes read times 100 gives
            // 2,500,000,000, which is past Integer.MAX_VALUE.
            mainActivity.progress = (int) ((downloadedBytes * 100L) / contentLength);
            // Reports come about once per 2 percent. At progress 1 with last 0 it reports and sets
            // last to 2; at 3 nothing is sent, since 3 - 2 is not above 2; at 5 it reports and
            // last becomes 4. Last grows by only 2 per chunk, so a large jump is caught up over
            // the following chunks.
            if (lastReportedPercent == 0 || mainActivity.progress - 2 > lastReportedPercent) {
            	lastReportedPercent += 2;
                // send progress info to the listeners
                mainActivity.handler.sendEmptyMessage(1);
            }
            if (downloadedBytes == contentLength) {
            	// download is finished
            	mainActivity.handler.sendEmptyMessage(2);
            }
        }
        in.close();  
        out.close(); 
    }
    
    
    public File getDownloadFile() throws IOException {
    	File apkFile;
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		// SD存在,直接保存
    		String path = StorageUtil.rootPath+ "download";
    		File dir = new File(path);
    		if (!dir.exists()) {
    			dir.mkdir();
    		}
    		apkFile = resolveInDir(path, mainActivity.version.getFileName());
    	} else {
    		// MODE_WORLD_READABLE throws since Android 7; the chmod below opens the file to the
    		// installer instead.
    		String path = mainActivity.getDir("apkpath",
        			Context.MODE_PRIVATE)
        			.getPath();
    		File dir = new File(path);
    		if(!dir.exists()) {
    			dir.mkdir();
    		}
    		apkFile = resolveInDir(path, mainActivity.version.getFileName());
    		if(!apkFile.exists()) {
    			apkFile.createNewFile();
    		}
			// 执行命令
			new ProcessBuilder("chmod", "644", apkFile.getPath()).start();
    	}
    	return apkFile;
    }

    /**
     * Builds dir/name and requires its canonical parent to equal the canonical dir, so a name such
     * as "../x.apk" or "sub/x.apk" throws IOException instead of resolving elsewhere.
     */
    private static File resolveInDir(String dir, String name) throws IOException {
    	File file = new File(dir, name);
    	File base = new File(dir).getCanonicalFile();
    	File parent = file.getCanonicalFile().getParentFile();
    	if (name == null || parent == null || !parent.equals(base)) {
    		throw new IOException("Invalid file name: " + name);
    	}
    	return file;
    }
};
