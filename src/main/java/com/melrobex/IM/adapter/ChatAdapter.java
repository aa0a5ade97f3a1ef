/*
 * Binds the chat list by mapping each Message item type to a row layout. Sound rows reuse the text
 * layouts, and system and group tips share the tip layout. Each Message binds its own row through
 * showMessage, so adding a message kind means registering its item types here.
 */
package com.melrobex.IM.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.domian.Message;
import com.melrobex.R;

import java.util.List;

/**
 * The chat list: one row layout per Message item type; each message fills its own row.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<Message> {

    public ChatAdapter(List<Message> data) {
        super(data);
        // Any item type a Message reports needs a layout registered here.
        addItemType(Message.TYPE_TEXT_LEFT, R.layout.item_chat_text_left);
        addItemType(Message.TYPE_TEXT_RIGHT, R.layout.item_chat_text_right);
        addItemType(Message.TYPE_IMAGE_LEFT, R.layout.item_chat_img_left);
        addItemType(Message.TYPE_IMAGE_RIGHT, R.layout.item_chat_img_right);
        addItemType(Message.TYPE_SOUND_LEFT, R.layout.item_chat_text_left);
        addItemType(Message.TYPE_SOUND_RIGHT, R.layout.item_chat_text_right);
        addItemType(Message.TYPE_CUSTOM_SYSTEM, R.layout.item_chat_tip);
        addItemType(Message.TYPE_GROUPTIPS, R.layout.item_chat_tip);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Binding is delegated to the message's own showMessage, so this adapter has no per-type
        // logic.
        item.showMessage(helper, mContext);
    }

    /** The panels of a chat row, for Message's ViewHolder-based display. */
    public static class ViewHolder {
        public View centerPanel;
        public TextView time;
        public View leftPanel;
        public View rightPanel;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public TextView sender;
        public View error;
        public ProgressBar sending;
    }
}
