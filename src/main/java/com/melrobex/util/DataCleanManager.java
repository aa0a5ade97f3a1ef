/*
 * Sums the sizes that FileUtil.getFolderSize reports for the app's internal cache directory, its
 * files directory and a caller-given external path.
 */
package com.melrobex.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {


    /**
     * Any exception from FileUtil.getFolderSize propagates to the caller.
     */
    public static long getCacheSize(Context context, String sdPath) throws Exception {
        long cacheDirSize = FileUtil.getFolderSize(context.getCacheDir());
        long filesDirSize = FileUtil.getFolderSize(context.getFilesDir());
        long sdDirSize = FileUtil.getFolderSize(new File(sdPath));

        return cacheDirSize + filesDirSize + sdDirSize;
    }


}
