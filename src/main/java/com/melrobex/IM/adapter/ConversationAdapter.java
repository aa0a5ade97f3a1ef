/*
 * Binds message-list rows for notices and IM conversations alike. Each row shows the first avatar
 * URL, or the logo when there is none. For a NomalConversation with no avatars at all, the
 * listener is asked to fetch them. Because binding happens on every redraw, that request may
 * repeat until avatars are set.
 */
package com.melrobex.IM.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.domian.Conversation;
import com.melrobex.IM.domian.NomalConversation;
import com.melrobex.R;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.TimeUtil;

import java.util.List;

/**
 * Rows of the message list, notices and IM conversations alike: avatar, name, last message
 * summary, time and unread count. An IM row without an avatar asks the listener to fetch it.
 */
public class ConversationAdapter extends BaseQuickAdapter<Conversation> {

    public interface UpdateAvatarListener {
        /**
         * Receives the row's position in the data and the conversation that needs avatars.
         */
        void getAvatarList(int position, NomalConversation conversation);
    }

    private UpdateAvatarListener listener;

    public ConversationAdapter(int layoutResId, List<Conversation> data, UpdateAvatarListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Conversation item) {
        long time = item.getLastMessageTime();
        // A non-positive time shows blank; unread counts above 99 show "99+" (150 gives "99+"),
        // and the badge hides at 0.
        long unread = item.getUnreadNum();
        helper.setText(R.id.tv_item_conversation_name, item.getName())
                .setText(R.id.tv_item_conversation_summary, item.getLastMessageSummary())
                .setText(R.id.tv_item_conversation_time, time > 0 ? TimeUtil.getChatTimeStr(time) : "")
                .setText(R.id.tv_item_conversation_unread, unread > 99 ? "99+" : String.valueOf(unread))
                .setVisible(R.id.tv_item_conversation_unread, unread > 0);

        ImageView avatar = helper.getView(R.id.iv_item_conversation_avatar);
        List<String> avatars = item.getAvatar();
        // Only the first URL is used; an empty first URL falls back to the logo.
        if (avatars != null && avatars.size() > 0 && !TextUtils.isEmpty(avatars.get(0))) {
            GlideUtil.displayRoundedCorners(mContext, avatars.get(0), avatar, 10, 0);
        } else {
            avatar.setImageResource(R.drawable.logo);
        }
        // The fetch fires only for a null or empty list, not for an empty first URL. indexOf uses
        // Conversation.equals by identify and type, and gives -1 if the row is gone.
        if ((avatars == null || avatars.isEmpty()) && item instanceof NomalConversation && listener != null) {
            listener.getAvatarList(getData().indexOf(item), (NomalConversation) item);
        }
    }
}
