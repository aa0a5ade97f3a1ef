/*
 * Data holder for one review of a driving school, combining the post itself (text, author, likes,
 * replies, time, place) with the school's ratings and fees, a list of hot topics, the reply
 * threads and share data. Nested objects and lists are stored by reference and left null until
 * assigned, and no field is checked or derived from another.
 */
package com.melrobex.domian;

import java.util.List;

/**
 * A driving-school review; publishTime in seconds.
 */
public class SchoolRating {

    private long id;
    private int type;
    private String title;
    private String content;
    private User user;
    /**
     * isLiked and likeCount are independent fields: setIsLiked does not change likeCount, so a
     * caller toggling a like must update both.
     */
    private int isLiked;
    private int likeCount;
    private int replyCount;
    private int certificateTime;
    private long publishTime;
    private String address;
    /**
     * The three sub-scores and schoolScore are floats with only getters here; nothing in this
     * class computes schoolScore from the others or limits their range.
     */
    private float speedScore;
    private float briberyScore;
    private float attitudeScore;
    private String schoolName;
    private float schoolScore;
    /**
     * schoolEntryFee and schoolCertificateFee are ints with no unit stated in this class and no
     * setters.
     */
    private int schoolEntryFee;
    private int schoolCertificateFee;
    /**
     * hotList holds ShowInfo topics and replies holds ThemeReplyType rows; both have getters only,
     * and callers receive the stored list itself, so changes to it show in this object.
     */
    private List<ShowInfo> hotList;
    private List<ThemeReplyType> replies;
    /**
     * shareUrl and shareImage have no setters, like the other read-only fields above.
     */
    private String shareUrl;
    private String shareImage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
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

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getCertificateTime() {
        return certificateTime;
    }

    public void setCertificateTime(int certificateTime) {
        this.certificateTime = certificateTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getSpeedScore() {
        return speedScore;
    }

    public float getBriberyScore() {
        return briberyScore;
    }

    public float getAttitudeScore() {
        return attitudeScore;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public float getSchoolScore() {
        return schoolScore;
    }

    public int getSchoolEntryFee() {
        return schoolEntryFee;
    }

    public int getSchoolCertificateFee() {
        return schoolCertificateFee;
    }

    public List<ShowInfo> getHotList() {
        return hotList;
    }

    public List<ThemeReplyType> getReplies() {
        return replies;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }
}
