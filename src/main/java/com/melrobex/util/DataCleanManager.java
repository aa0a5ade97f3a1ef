package com.melrobex.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {


    public static long getCacheSize(Context context, String sdPath) throws Exception {
        long fileSize = 0;

        long ss = FileUtil.getFolderSize(context.getCacheDir());
        long s = FileUtil.getFolderSize(context.getFilesDir());
        long as = FileUtil.getFolderSize(new File(sdPath));

        fileSize = ss + s + as;

        return fileSize;
    }


}
