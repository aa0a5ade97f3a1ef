/*
 * File helpers over the app cache directory, the public external directories and the assets. They
 * write byte arrays or asset streams to files, test whether files exist, delete files or whole
 * trees and add up sizes recursively. Writers take either a cache file name, resolved by
 * getCacheFilePath, or a public directory type, resolved through Environment.
 */
package com.melrobex.util;

import android.os.Environment;

import com.melrobex.global.MelroBexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static void createDirectory(String path) {
        // Creates every missing parent as well; the boolean result is not checked.
        new File(path).mkdirs();
    }

    /** Copies the asset assetName to destPath. */
    public static void copyBigDataToSD(String assetName, String destPath) throws IOException {
        InputStream in = MelroBexApplication.getContext().getAssets().open(assetName);
        try {
            // The asset stream is closed in finally even when writing throws; write closes its own
            // output stream.
            write(in, new File(destPath));
        } finally {
            in.close();
        }
    }

    /** Writes bytes to the cache file named name; null on failure. */
    public static File createFile(byte[] bytes, String name) {
        return save(bytes, new File(getCacheFilePath(name)));
    }

    /** Writes bytes to name in the public directory of the given type (e.g. Download); null on failure. */
    public static File createFile(byte[] bytes, String name, String dirType) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        // Creates the public directory if it is not there yet, so the file can be opened inside
        // it.
        dir.mkdirs();
        return save(bytes, new File(dir, name));
    }

    public static boolean isCacheFileExist(String name) {
        return new File(getCacheFilePath(name)).exists();
    }

    public static String getCacheFilePath(String name) {
        // A plain string join of cache path, separator and name.
        return MelroBexApplication.getContext().getCacheDir().getPath() + File.separator + name;
    }

    public static boolean isFileExist(String name, String dirType) {
        return new File(Environment.getExternalStoragePublicDirectory(dirType), name).exists();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static boolean isFile(String path) {
        // Null and empty paths give false without touching the file system.
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    public static long getFolderSize(File file) {
        // A null or missing file counts as size 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be listed, and such a folder adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Sums every file below: a folder holding a 3-byte file and a subfolder with a
                // 5-byte file gives 8.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because File.delete cannot remove a non-empty folder; for a plain file
        // listFiles is null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static File save(byte[] bytes, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            // Any open or write error yields null instead of an exception, and both createFile
            // overloads pass that on.
            return null;
        }
    }

    private static void write(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KiB chunks so a large asset never has to fit in memory; n is the count
            // actually read, so the last partial chunk is written exactly.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
