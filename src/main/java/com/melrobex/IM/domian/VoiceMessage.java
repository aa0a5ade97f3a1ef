/*
 * Chat item for a voice message. It shows the duration in the bubble but only a fixed label as the
 * summary, and reuses TextMessage's bubble helpers for both view paths.
 */
package com.melrobex.IM.domian;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.adapter.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

/**
 * Chat item for a voice message, shown as a bubble with its length.
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
        setItemType(message.isSelf() ? TYPE_SOUND_RIGHT : TYPE_SOUND_LEFT);
    }

    private String getText() {
        // Reads element 0 as a sound element; for example, a duration of 5 gives the label, then 5
        // and a double quote.
        return "[语音] " + ((TIMSoundElem) message.getElement(0)).getDuration() + "\"";
    }

    @Override
    public String getSummary() {
        // The summary leaves out the duration, so every voice message has the same summary text.
        return "[语音]";
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        TextMessage.showText(this, holder, context, getText());
    }

    @Override
    public void showMessage(BaseViewHolder holder, Context context) {
        TextMessage.bind(this, holder, getText());
    }

    @Override
    public void save() {
    }
}
