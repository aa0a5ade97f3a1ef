/*
 * Data holder for a question or a row of the user's own posts, bundling text, counters, attached
 * pictures, answers, school and author. Nested lists and objects are held by reference, and
 * nothing here fills defaults, so pics and replys stay null until something assigns them.
 */
package com.melrobex.domian;

import java.util.List;

/**
 * A question, or a row of "my topics/replies" (type: 0 review, 1/2 topic, 3 question); time in seconds.
 */
public class Question {

    private long id;
    private String title;
    private String content;
    /**
     * Because time is in seconds, multiply by 1000 before handing it to APIs that take
     * milliseconds; with the field a long, 1,600,000,000 becomes 1,600,000,000,000 without int
     * overflow.
     */
    private long time;
    private int type;
    /**
     * isRefresh, isReply and isShow are plain ints; no value is checked here, so any number passes
     * through.
     */
    private int isRefresh;
    private int isReply;
    private int isShow;
    private int replyCount;
    private int likeNumber;
    private String publishPlace;
    private List<PictureBean> pics;
    private List<Reply> replys;
    private School school;
    private User user;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * likeNumber, publishPlace and pics have getters but no setters in this class, so code outside
     * it cannot change them through a method.
     */
    public int getLikeNumber() {
        return likeNumber;
    }

    public String getPublishPlace() {
        return publishPlace;
    }

    public List<PictureBean> getPics() {
        return pics;
    }

    public List<Reply> getReplys() {
        return replys;
    }

    public void setReplys(List<Reply> replys) {
        this.replys = replys;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
