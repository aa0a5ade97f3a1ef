/*
 * Base class for chat messages shown in two kinds of list, the ChatAdapter ViewHolder and the
 * quick-adapter BaseViewHolder. It wraps one TIMMessage that subclasses assign and exposes it
 * through getMessage, isSelf, status checks and removal. getBubbleView prepares the shared row
 * parts (time, side panels, avatar and group sender name) and returns the container where a
 * subclass inflates its content; the subclass then calls showStatus. Sender avatar and name come
 * from a TIMUserProfile when one is set, and otherwise from strings set by the caller.
 */
package com.melrobex.IM.domian;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrobex.IM.adapter.ChatAdapter;
import com.melrobex.R;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.TimeUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;

public abstract class Message extends MultiItemEntity {

    protected final String TAG = "Message";
    /**
     * Package-private, so subclasses in this package assign it in their constructors. remove is
     * the only method here that checks it for null.
     */
    TIMMessage message;

    //只有左边有图片、名字时才有意义
    private String avatar;
    private String senderName;
    private TIMUserProfile senderProfile;

    /**
     * Whether this row shows its timestamp, as computed by setHasTime.
     */
    private boolean hasTime;
    private String desc;

    /**
     * Item view types for the multi-item adapter, paired as LEFT for messages from others and
     * RIGHT for the user's own; ImageMessage, for example, uses 3 and 4.
     */
    public static final int TYPE_TEXT_LEFT = 1;
    public static final int TYPE_TEXT_RIGHT = 2;
    public static final int TYPE_IMAGE_LEFT = 3;
    public static final int TYPE_IMAGE_RIGHT = 4;
    public static final int TYPE_CUSTOM_SHARE_LEFT = 5;
    public static final int TYPE_CUSTOM_SHARE_RIGHT = 6;
    public static final int TYPE_CUSTOM_SYSTEM = 7;
    public static final int TYPE_CUSTOM_ORDER = 8;
    public static final int TYPE_GROUPTIPS = 9;
    public static final int TYPE_SOUND_LEFT = 10;
    public static final int TYPE_SOUND_RIGHT = 11;
    public static final int TYPE_VIDEO_LEFT = 12;
    public static final int TYPE_VIDEO_RIGHT = 13;
    public static final int TYPE_FILE_LEFT = 14;
    public static final int TYPE_FILE_RIGHT = 15;

    public Message() {
    }

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    public abstract void showMessage(BaseViewHolder baseViewHolder, Context context);

    /**
     * 返回原始消息
     */
    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 返回消息预览
     */
    public abstract String getSummary();

    /**
     * 获取消息显示气泡
     * @param holder viewHoleder
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder){
        // Every call resets each part of the row, because holders are recycled and may still show
        // another message's panels, time or sender.
        holder.centerPanel.setVisibility(View.GONE);
        // 显示时间
        holder.time.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.time.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        showDesc(holder);
        if (message.isSelf()){
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            // The user's own avatar comes from the cached self profile; if that profile is not
            // loaded yet, the avatar view is left unchanged.
            if (FriendshipInfo.getInstance().getMyself() != null) {
                GlideUtil.displayRoundedCorners(MelroBexApplication.getContext(),
                        FriendshipInfo.getInstance().getMyself().getFaceUrl(), holder.rightAvatar, 10, 0);
            }
            return holder.rightMessage;
        }else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(getAvatar())) {
                GlideUtil.displayRoundedCorners(MelroBexApplication.getContext(),
                        getAvatar(), holder.leftAvatar, 10, 0);
            } else {
                // Clearing the drawable stops a recycled row from showing a previous sender's
                // avatar when this sender has none.
                holder.leftAvatar.setImageDrawable(null);
            }

            // The sender label appears only in group chats and falls back to the raw sender id
            // when no name is known.
            if (message.getConversation().getType() == TIMConversationType.Group){
                holder.sender.setVisibility(View.VISIBLE);
                holder.sender.setText(TextUtils.isEmpty(getSenderName())? message.getSender() : getSenderName());
            }else {
                holder.sender.setVisibility(View.GONE);
            }
            return holder.leftMessage;
        }
    }

    /**
     * 显示消息状态
     * @param holder viewHoleder
     */
    public void showStatus(ChatAdapter.ViewHolder holder){
        switch (message.status()){
            case Sending:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                holder.error.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                // On a failed send, the left panel is hidden as well as the spinner.
                holder.leftPanel.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

        /**
         * In the quick-adapter variant, rows for messages from others are left as bound; only the
         * user's own messages toggle the sending spinner and the error icon.
         */
        public void showStatus(BaseViewHolder holder){
        if (isSelf()) {
            switch (message.status()) {
                case Sending:
                    holder.setVisible(R.id.pb_item_chat_message_sending, true)
                            .setVisible(R.id.iv_item_chat_message_sendError, false);
                    break;
                case SendSucc:
                    holder.setVisible(R.id.pb_item_chat_message_sending, false)
                            .setVisible(R.id.iv_item_chat_message_sendError, false);
                    break;
                case SendFail:
                    holder.setVisible(R.id.pb_item_chat_message_sending, false)
                            .setVisible(R.id.iv_item_chat_message_sendError,true);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 保存消息内容到本地
     */
    public abstract void save();

    public boolean isSelf(){
        return message.isSelf();
    }

    /**
     * 删除此消息
     */
    public void remove(){
        if (message != null)
            message.remove();
    }

    public boolean getHasTime(){
        return hasTime;
    }

    /**
     * Pass the previous message in the list, or null for the first row, which always shows its
     * time. Otherwise the time shows only when the gap exceeds 300 timestamp units: 1000 followed
     * by 1250 hides it, and 1000 followed by 1301 shows it.
     */
    public void setHasTime(TIMMessage lastMessage){
        if (lastMessage == null){
            hasTime = true;
        }else {
            hasTime = message.timestamp() - lastMessage.timestamp() > 300;
        }
    }

    public boolean isSendFail(){
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 删除消息显示
     * @param holder viewHoleder
     */
    protected void clearView(ChatAdapter.ViewHolder holder){
        // Both steps act on the bubble for this message's side, left or right, as returned by
        // getBubbleView.
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    public String getSender(){
        // Never returns null; a missing sender becomes an empty string.
        return message.getSender() == null ? "" : message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private void showDesc(ChatAdapter.ViewHolder holder){
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        // A sender profile, when set, takes precedence over the string given to setAvatar;
        // getSenderName follows the same rule.
        return senderProfile != null ? senderProfile.getFaceUrl() : avatar;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderProfile != null ? senderProfile.getNickName() : senderName;
    }

    public void setSenderProfile(TIMUserProfile senderProfile) {
        this.senderProfile = senderProfile;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }
}
