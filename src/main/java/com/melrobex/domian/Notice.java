package com.melrobex.domian;

import android.content.Context;

import com.melrobex.IM.domian.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * A server notice shown among the IM conversations: noticeType 0 system notice, 1/2 answer to my
 * question, 3 reply to my review, 4 reply to my topic; openId = id of that item; num = unread
 * count; time in seconds. Opening it is done by CoversationFragment.
 */
public class Notice extends Conversation {

    private long id;
    private int noticeType;
    private long openId;
    private int num;
    private String title;
    private String content;
    private String img;
    private long time;

    public long getId() {
        return id;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public long getOpenId() {
        return openId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public List<String> getAvatar() {
        List<String> avatar = new ArrayList<>();
        if (img != null) avatar.add(img);
        return avatar;
    }

    @Override
    public void navToDetail(Context context) {
    }

    @Override
    public String getLastMessageSummary() {
        return content;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public long getUnreadNum() {
        return num;
    }

    @Override
    public void readAllMessage() {
        num = 0;
    }

    @Override
    public long getLastMessageTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Notice && ((Notice) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
