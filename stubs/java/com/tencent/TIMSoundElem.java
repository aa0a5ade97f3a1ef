// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

/** A recording from a file path; sending stores the file's bytes under getUuid(). */
public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    private String uuid;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Seconds. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    /** Delivers the stored bytes. */
    public void getSound(final TIMValueCallBack<byte[]> cb) {
        final byte[] bytes = uuid == null ? null : TIMManager.files.get(uuid);
        TIMManager.post(() -> {
            if (bytes == null) cb.onError(TIMManager.ERR_NO_FILE, "no such sound");
            else cb.onSuccess(bytes);
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    @Override
    boolean upload() {
        if (uuid != null) return true;
        byte[] bytes = TIMManager.readFile(path);
        if (bytes != null) uuid = TIMManager.putFile(bytes);
        return bytes != null;
    }
}
