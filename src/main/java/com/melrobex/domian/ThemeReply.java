/*
 * Data holder for one reply in a thread: author, text, time, likes, reply count, images, type,
 * floor and address, plus the reply it quotes. reply, imgList and floor have getters only, so
 * nothing in this class sets them.
 */
package com.melrobex.domian;

import java.util.List;

/**
 * A reply in a topic or review; reply = the reply it quotes; publishTime in seconds.
 */
public class ThemeReply {

    private long id;
    private User user;
    /**
     * reply has the same type as this class, so a quoted reply may itself quote another; code that
     * walks the chain must stop at null.
     */
    private ThemeReply reply;
    /**
     * isLiked and likeCount are separate fields that the setters change independently.
     */
    private int isLiked;
    private int likeCount;
    private long publishTime;
    private String content;
    private int replyCount;
    private List<String> imgList;
    private int type;
    /**
     * floor is an int with only a getter; nothing here ties it to the reply's position in a list.
     */
    private int floor;
    private String address;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ThemeReply getReply() {
        return reply;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFloor() {
        return floor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
