/*
 * Renders a group tips element as one line of text and shows it through TextMessage's shared
 * helpers, in the centred tip style on the BaseViewHolder path. getSummary builds the line from
 * the tip type and the users involved.
 */
package com.melrobex.IM.domian;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.adapter.ChatAdapter;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;

/**
 * Chat item for a group event (join, quit, kick, group change), shown as a centred line.
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
        setItemType(TYPE_GROUPTIPS);
    }

    @Override
    public String getSummary() {
        // Reads only element 0 and casts it, so the message must start with a group tips element.
        TIMGroupTipsElem e = (TIMGroupTipsElem) message.getElement(0);
        // A null or empty operator becomes "", so the join and quit lines then start with the
        // verb.
        String user = TextUtils.isEmpty(e.getOpUser()) ? "" : e.getOpUser();
        switch (e.getTipsType()) {
            case Join:
                return user + "加入了群";
            case Quit:
                return user + "退出了群";
            case Kick:
                // Kicked users are joined with "、"; for example, users a and b give "a、b" followed
                // by the removal text.
                return TextUtils.join("、", e.getUserList()) + "被移出了群";
            case ModifyGroupInfo:
                return "群资料已修改";
            default:
                // Other tip types give "", which shows as an empty tip line.
                return "";
        }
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
