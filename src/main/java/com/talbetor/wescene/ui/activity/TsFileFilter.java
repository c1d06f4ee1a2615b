/*
 * Accepts only files whose names end with ".ts", so segment files can be listed and counted.
 */
package com.talbetor.wescene.ui.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter files with the suffix ".ts"
 */
class TsFileFilter implements FileFilter {
    final RecordVideoActivity activity;

    TsFileFilter(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();

        // The match is case-sensitive, so "a.TS" is rejected.
        if (fileName.endsWith(".ts")) {
            return true;
        }

        return false;
    }
}
