/*
 * Data holder for a broadcast notice with id, title, content, image, link and time; img has only a
 * getter, while the others have getters and setters that store values unchecked.
 */
package com.melrobex.domian;

/**
 * Broadcast notice; time in seconds.
 */
public class SystemNotice {

    private long id;
    private String title;
    private String content;
    private String img;
    private String url;
    /**
     * Stored as a long, so multiply by 1000L where milliseconds are needed.
     */
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
