/*
 * Collects the app's storage paths as constants: the internal cache and files directories with
 * subfolders, and folders under the root of external storage.
 */
package com.melrobex.global;

import android.os.Environment;

/**
 * [缓存路径]
 * 
 */
public interface MelroBexCache {
    /**
     * These values are not compile-time constants, so they are computed when the interface is
     * first initialized, and MelroBexApplication.getContext() must already return a context by
     * then.
     */
    public static final String CACHE = MelroBexApplication.getContext().getCacheDir()
            .getPath();
    public static final String FILE = MelroBexApplication.getContext().getFilesDir()
            .getPath();
    public static final String FILE_IMAGE = FILE + "/img/";
    public static final String FILE_PICTURE = FILE + "/photo/";
    public static final String SD_CACHE = Environment.getExternalStorageDirectory()
            .getAbsoluteFile() + "/.melrobex/";
    /**
     * SD_CACHE already ends in a slash, so these paths hold a double slash, e.g.
     * ".../.melrobex//photo/".
     */
    public static final String SD_PHOTO = SD_CACHE + "/photo/";
    public static final String SD_PIC = Environment.getExternalStorageDirectory() + "/pic/";
    public static final String SD_VIDEO = SD_CACHE + "/video/";
    public static final String SD_DOWNLOAD = SD_CACHE + "/download/";
}
