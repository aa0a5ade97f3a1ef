/*
 * Data holder for one answer: id, text, publish time, like state and count, type, author and
 * address, each exposed through a getter and setter that store the value unchecked.
 */
package com.melrobex.domian;

/**
 * An answer to a question; publishTime in seconds.
 */
public class Reply {

    private long id;
    private String content;
    /**
     * Multiply by 1000L to get milliseconds, e.g. 1,700,000,000 becomes 1,700,000,000,000.
     */
    private long publishTime;
    private int certificateTime;
    /**
     * isLike and likeCount are set independently, so changing one never adjusts the other.
     */
    private int isLike;
    private int likeCount;
    private int type;
    /**
     * getUser returns the stored User itself, so a change made through it shows in every holder of
     * the same object.
     */
    private User user;
    private String address;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getCertificateTime() {
        return certificateTime;
    }

    public void setCertificateTime(int certificateTime) {
        this.certificateTime = certificateTime;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
