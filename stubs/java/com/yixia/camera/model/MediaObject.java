// Stand-in for the yixia VCamera SDK (MediaObject), written from the app's calls; there is no camera.
package com.yixia.camera.model;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * One recording in its own folder: the video is folder/key.mp4 and its thumbnail folder/key.jpg.
 * record() writes both (a small placeholder video file and a JPEG thumbnail).
 */
public class MediaObject implements Serializable {
    private final String key;
    private final String outputDirectory;

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public String getOutputTempVideoPath() {
        return outputDirectory + File.separator + key + ".mp4";
    }

    public void record() throws IOException {
        File dir = new File(outputDirectory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(getOutputTempVideoPath())) {
            out.write(("recording " + key).getBytes("UTF-8"));
        }
        Bitmap thumb = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(0xFF808080);
        try (OutputStream out = new FileOutputStream(getOutputTempVideoPath().replace(".mp4", ".jpg"))) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            thumb.recycle();
        }
    }

    /** Removes the recording's folder and everything in it. */
    public void delete() {
        File dir = new File(outputDirectory);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }
}
