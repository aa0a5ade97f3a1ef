/*
 * Tracks one picture item: whether it is an image or the add item, its url and local path, and its
 * upload state and progress. It also stores the Runnable and the Rx Subscription tied to that
 * item's work.
 */
package com.melrobex.domian;

import rx.Subscription;

public class SelectPicture {
    /**
     * IMG and ADD are the item types, and a new instance starts as IMG.
     */
    public static final int IMG = 1;
    public static final int ADD = 2;
    /**
     * State codes for the state field. A new item starts at STATE_UNLOAD, and setState stores any
     * int without checking it against these values.
     */
    public static final int STATE_UNLOAD = -1;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_COMPRESS = 0;
    private int itemType = IMG;
    private String url;
    private String fullPath;
    private int state = STATE_UNLOAD;
    private int uploadRate = 0;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    private PictureBean pictureBean;

    public void setPictureBean(PictureBean pictureBean) {
        this.pictureBean = pictureBean;
    }

    public PictureBean getPictureBean() {
        return pictureBean;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

    public int getUploadRate() {
        return uploadRate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        // Returns an empty string instead of null, so callers can use the url without a null
        // check; getFullPath does the same.
        return url == null ? "" : url;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFullPath() {
        return fullPath == null ? "" : fullPath;
    }

    private Runnable runnable;

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    /**
     * Only stored here; whoever reads the Subscription decides when to unsubscribe it.
     */
    private Subscription subscription;

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }
}
