package com.talbetor.wescene.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * The external storage root, ending in "/"; the app keeps its files under "wescene/" there
     * and downloads under "download".
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * Deletes a leftover file of that name from the app's image folder, if there is one.
     */
    public static void deleteFile(String name) {
        File file = new File(rootPath + "wescene/image/" + name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the folder with everything in it; a missing folder is left alone.
     */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
