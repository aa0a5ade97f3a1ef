/*
 * Feed topic as the list adapter sees it: MultiItemEntity supplies the item type that picks the
 * row layout, and this class adds the post's text, author, pictures or video, counters, hot list,
 * replies and share data. getSdVideo turns the remote video address into a local path under the
 * shared video cache folder.
 */
package com.melrobex.domian;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrobex.global.MelroBexCache;

import java.util.List;

/**
 * A topic of the "我在学车" feed; itemType (inherited): 0 text, 1 images, 2 video; publishTime in seconds.
 */
public class ShowInfo extends MultiItemEntity {

    private long id;
    private User user;
    private long publishTime;
    private String title;
    private String content;
    /**
     * images holds picture addresses as plain Strings, not PictureBean objects.
     */
    private List<String> images;
    private String address;
    private int likeCount;
    private int replyCount;
    /**
     * isLiked and likeCount are separate fields; setting one never changes the other.
     */
    private int isLiked;
    private String video;
    private String videoThumb;
    /**
     * hotList holds more ShowInfo objects, so a topic can carry other topics, and each nested one
     * may have its own hotList.
     */
    private List<ShowInfo> hotList;
    private List<ThemeReplyType> replies;
    private String shareUrl;
    private String shareImage;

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

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoThumb() {
        return videoThumb;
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

    /** Local file the video is downloaded to: the video cache folder plus the URL's file name. */
    public String getSdVideo() {
        // Takes the text after the last '/', e.g. a/b/clip.mp4 gives SD_VIDEO + "clip.mp4"; with
        // no '/', lastIndexOf is -1 and the whole string is used. Two addresses ending in the same
        // name map to the same local file.
        return video == null ? null : MelroBexCache.SD_VIDEO + video.substring(video.lastIndexOf('/') + 1);
    }
}
