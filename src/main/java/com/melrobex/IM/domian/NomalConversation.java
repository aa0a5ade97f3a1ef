/*
 * A conversation-list entry backed by one TIMConversation, its peer id and the latest Message.
 * Name, avatar list, summary and sort time are derived on demand: friend and group info singletons
 * supply names and avatars, and a saved draft newer than the last message takes over the summary
 * and the time. The no-argument constructor leaves conversation null, and only getUnreadNum and
 * readAllMessage guard against that.
 */
package com.melrobex.IM.domian;

import android.content.Context;

import com.melrobex.IM.ChatMessageActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public  class NomalConversation extends Conversation {

    private TIMConversation conversation;
    private Message lastMessage;
    /**
     * Last-resort display name; it starts as the peer id and can be replaced through setPeerName.
     */
    private String PeerName;
    /**
     * Keeps the last friend profile name, so the title survives if the profile later disappears
     * from the friendship cache.
     */
    private String tempName;
    /**
     * Acts as a cache: once the list is non-empty, getAvatar returns it unchanged.
     */
    List<String> groupMemberAvatar = new ArrayList<>();

    public NomalConversation(){
    }

    /**
     * 构造函数
     * @param conversation 回话
     */
    public NomalConversation(TIMConversation conversation){
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
        this.PeerName = identify;
    }

    public void setLastMessage(Message lastMessage){
        this.lastMessage = lastMessage;
    }

    @Override
    public List<String> getAvatar(){
        // A filled list is returned as it is. For a one-to-one chat, an empty list is filled once
        // from the friend profile, while a group with no avatars set stays empty.
        if (groupMemberAvatar.size()>0) return groupMemberAvatar;
        if (type != TIMConversationType.Group){
            FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
            if (profile !=null){
                groupMemberAvatar.add(profile.getAvatarUrl());
            }
        }
        return groupMemberAvatar;
    }

    public void setGroupMemberAvatar(List<String> avatar) {
        // A null list is ignored and keeps the old avatars; any other list replaces the contents.
        if(avatar!=null) {
            groupMemberAvatar.clear();
            groupMemberAvatar.addAll(avatar);
        }
    }
    public void setGroupMemberAvatar(String avatar) {
        groupMemberAvatar.clear();
        groupMemberAvatar.add(avatar);
    }

    @Override
    public void navToDetail(Context context) {
        ChatMessageActivity.navToChat(context, identify, type);
    }

    @Override
    public String getLastMessageSummary() {
        String summary;
        // The draft wins, with a draft prefix, when there is no last message or the draft's
        // timestamp is newer; otherwise the last message's summary shows.
        if (conversation.hasDraft()){
            TextMessage draft = new TextMessage(conversation.getDraft());
            if (lastMessage == null || lastMessage.getMessage().timestamp() < conversation.getDraft().getTimestamp()){
                summary = "[草稿]" + draft.getSummary();
            }else {
                summary = lastMessage.getSummary();
            }
            return summary;
        }

        if (lastMessage == null){
            return "";
        }
        return lastMessage.getSummary();
    }

    @Override
    public String getName() {
        // An empty group name falls back to the group id.
        if (type == TIMConversationType.Group){
            name = GroupInfo.getInstance().getGroupName(identify);
            if (name.equals("")){
                name = identify;
            }
        }else {
            FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
            if (profile != null){
                tempName = profile.getName();
                name = tempName;
            }else {
                // If the friend profile is gone, the last name seen is used, and failing that
                // PeerName.
                name = tempName != null ? tempName : PeerName;
            }
        }
        return name;
    }

    @Override
    public long getUnreadNum() {
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    @Override
    public long getLastMessageTime() {
        // Returns the newer of the draft time and the last message time, or 0 when neither exists,
        // so a draft counts as recent activity for sorting.
        if (conversation.hasDraft()){
            return lastMessage == null || lastMessage.getMessage().timestamp() < conversation.getDraft().getTimestamp() ?
                    conversation.getDraft().getTimestamp()
                    : lastMessage.getMessage().timestamp();
        }

        if (lastMessage == null){
            return 0;
        }
        return lastMessage.getMessage().timestamp();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public TIMConversation getTIMConversation(){
        return conversation;
    }

    public void setPeerName(String PeerName){
        this.PeerName = PeerName;
    }
}
