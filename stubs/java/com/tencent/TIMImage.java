// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Both getImage forms take this image's bytes from TIMManager's in-memory file store by uuid; one
 * hands them to a callback, the other writes them to a path. Either one reports an error code
 * through the callback, on the main looper.
 */
public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String uuid, long width, long height) {
        this.type = type;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /** Delivers the stored bytes. */
    public void getImage(final TIMValueCallBack<byte[]> cb) {
        final byte[] bytes = TIMManager.files.get(uuid);
        TIMManager.post(() -> {
            if (bytes == null) cb.onError(TIMManager.ERR_NO_FILE, "no such image");
            else cb.onSuccess(bytes);
        });
    }

    /** Writes the stored bytes to path. */
    public void getImage(final String path, final TIMCallBack cb) {
        byte[] bytes = TIMManager.files.get(uuid);
        String error = bytes == null ? "no such image" : null;
        if (bytes != null) {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                error = e.toString();
            }
        }
        final String err = error;
        TIMManager.post(() -> {
            if (err != null) cb.onError(TIMManager.ERR_NO_FILE, err);
            else cb.onSuccess();
        });
    }
}
