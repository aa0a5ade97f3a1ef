package com.melrobex.domian;

/**
 * A picture: a gallery item (picId, picPath on the device) or a server picture (picPath = URL).
 * type 2 marks the camera cell of the picker.
 */
public class PictureBean {

    public String picId;
    public String picPath;
    private int type;
    private String title;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
