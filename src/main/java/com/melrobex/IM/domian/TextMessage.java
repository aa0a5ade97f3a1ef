/*
 * Builds the displayed text of a text chat item from its elements and renders it in either of two
 * list styles. The three constructors fill elems from a received message, a draft or a new string,
 * and getText concatenates those elements in order. The static helpers bind, bindTip and showText
 * are also called by GroupTipMessage and VoiceMessage, so a change to them alters those rows as
 * well.
 */
package com.melrobex.IM.domian;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.adapter.ChatAdapter;
import com.melrobex.IM.util.EmoticonUtil;
import com.melrobex.R;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.TimeUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat item for text: its Text elements and its Face elements, a face shown as its
 * EmoticonUtil tag.
 */
public class TextMessage extends Message {

    /**
     * The source of getText. In the draft constructor it is the draft's own list, while the
     * wrapped message carries none of those elements.
     */
    private List<TIMElem> elems;

    public TextMessage(TIMMessage message) {
        this.message = message;
        elems = new ArrayList<>();
        // Copies every element in order, so text and faces interleave as they were sent.
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        // The layout side follows the sender: own messages use the right-hand layout, others the
        // left.
        setItemType(message.isSelf() ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT);
    }

    /** A draft, for its summary. */
    public TextMessage(TIMMessageDraft draft) {
        // The wrapped message is empty; only elems carries the draft's content.
        this.message = new TIMMessage();
        elems = draft.getElems();
        setItemType(TYPE_TEXT_RIGHT);
    }

    /** A new outgoing text. */
    public TextMessage(String text) {
        this.message = new TIMMessage();
        // The element is added both to the message and to elems, so the text that is sent and
        // getText stay the same.
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        message.addElement(e);
        elems = new ArrayList<>();
        elems.add(e);
        setItemType(TYPE_TEXT_RIGHT);
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (TIMElem e : elems) {
            if (e instanceof TIMTextElem) {
                sb.append(((TIMTextElem) e).getText());
            } else if (e instanceof TIMFaceElem) {
                // An index outside emoticonData is skipped; for example, index -1 adds nothing.
                // Element types other than text and face are ignored.
                int i = ((TIMFaceElem) e).getIndex();
                if (i >= 0 && i < EmoticonUtil.emoticonData.length) sb.append(EmoticonUtil.emoticonData[i]);
            }
        }
        return sb.toString();
    }

    @Override
    public String getSummary() {
        return getText();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        showText(this, holder, context, getText());
    }

    @Override
    public void showMessage(BaseViewHolder holder, Context context) {
        bind(this, holder, getText());
    }

    /** Nothing to save for text. */
    @Override
    public void save() {
    }

    /**
     * Fills a bubble row (item_chat_text_left/right): time label, avatar, group sender name,
     * content and send state.
     */
    static void bind(Message m, BaseViewHolder holder, CharSequence content) {
        TIMMessage msg = m.getMessage();
        // The time text is always set, but it is visible only when getHasTime() is true.
        holder.setText(R.id.tv_item_chat_message_time, TimeUtil.getChatTimeStr(msg.timestamp()))
                .setVisible(R.id.tv_item_chat_message_time, m.getHasTime())
                .setText(R.id.tv_item_chat_message_content, content);
        ImageView avatar = holder.getView(R.id.iv_item_chat_message_avatar);
        GlideUtil.displayRoundedCorners(MelroBexApplication.getContext(), m.getAvatar(), avatar, 15, 0);
        // For own messages the sender view is left untouched; for others it is visible only in a
        // group conversation.
        if (!m.isSelf()) {
            // A null conversation counts as not a group, so the sender name stays hidden.
            boolean group = msg.getConversation() != null && msg.getConversation().getType() == TIMConversationType.Group;
            holder.setVisible(R.id.tv_item_chat_message_sender, group);
            if (group) {
                // Falls back to the sender id when the sender name is null or empty.
                holder.setText(R.id.tv_item_chat_message_sender,
                        TextUtils.isEmpty(m.getSenderName()) ? m.getSender() : m.getSenderName());
            }
        }
        m.showStatus(holder);
    }

    /** Fills a centred tip row (item_chat_tip). */
    static void bindTip(Message m, BaseViewHolder holder) {
        // The content comes from m.getSummary(), not from a passed-in text, so every tip row shows
        // its summary.
        holder.setText(R.id.tv_item_chat_message_time, TimeUtil.getChatTimeStr(m.getMessage().timestamp()))
                .setVisible(R.id.tv_item_chat_message_time, m.getHasTime())
                .setText(R.id.tv_item_chat_message_content, m.getSummary());
    }

    /** The ViewHolder path: the text in the bubble of the message's side. */
    static void showText(Message m, ChatAdapter.ViewHolder holder, Context context, CharSequence content) {
        RelativeLayout bubble = m.getBubbleView(holder);
        // Clears the bubble first; a recycled holder would otherwise keep the views of the message
        // it showed before.
        bubble.removeAllViews();
        TextView tv = new TextView(context);
        tv.setText(content);
        bubble.addView(tv);
        m.showStatus(holder);
    }
}
