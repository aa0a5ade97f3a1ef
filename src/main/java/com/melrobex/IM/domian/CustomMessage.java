package com.melrobex.IM.domian;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.adapter.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Chat item for a custom message. Its data is UTF-8 JSON: {"type":"TYPING"} is the peer typing,
 * {"type":"SYSTEM","text":"..."} a system line shown centred; anything else is INVALID.
 * TYPING and INVALID are never shown or notified.
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING,
        SYSTEM,
        INVALID
    }

    private Type type = Type.INVALID;
    private String text = "";

    public CustomMessage(TIMMessage message) {
        this.message = message;
        setItemType(TYPE_CUSTOM_SYSTEM);
        try {
            byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            type = Type.valueOf(json.getString("type"));
            text = json.optString("text");
        } catch (Exception e) {
            type = Type.INVALID;
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public String getSummary() {
        return type == Type.SYSTEM ? text : "";
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        TextMessage.showText(this, holder, context, getSummary());
    }

    @Override
    public void showMessage(BaseViewHolder holder, Context context) {
        TextMessage.bindTip(this, holder);
    }

    @Override
    public void save() {
    }
}
