/*
 * Data holder for one share: title, text and link each have a getter and setter, while img has
 * only a getter, so nothing in this class can set it.
 */
package com.melrobex.domian;

/**
 * What a share sends: title, text, link and image URL.
 */
public class ShareBean {

    private String title;
    private String text;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }
}
