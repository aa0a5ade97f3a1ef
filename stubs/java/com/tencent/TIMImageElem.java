// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/** An image from a file path; sending stores the file's bytes and fills the image list (Thumb, Large, Original). */
public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private final List<TIMImage> images = new ArrayList<>();

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 = original, 1 = compressed; the stand-in keeps the same bytes either way. */
    public void setLevel(int level) {
        this.level = level;
    }

    public List<TIMImage> getImageList() {
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    @Override
    boolean upload() {
        if (!images.isEmpty()) return true;
        byte[] bytes = TIMManager.readFile(path);
        if (bytes == null) return false;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
        for (TIMImageType type : TIMImageType.values()) {
            images.add(new TIMImage(type, TIMManager.putFile(bytes), Math.max(opt.outWidth, 0), Math.max(opt.outHeight, 0)));
        }
        return true;
    }
}
