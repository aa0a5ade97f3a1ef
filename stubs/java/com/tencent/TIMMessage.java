// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A message. A new one is outgoing (isSelf, status Sending) until TIMConversation.sendMessage
 * stores it; every stored copy belongs to one user's side of a conversation.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String msgId = UUID.randomUUID().toString();
    long time = TIMManager.now();
    String sender;
    String owner;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return owner == null || owner.equals(sender);
    }

    /** Null until the message is sent. */
    public String getSender() {
        return sender;
    }

    /** Null until the message is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    /** Deletes this message from its owner's conversation. */
    public boolean remove() {
        TIMManager.Conv c = conversation == null ? null : TIMManager.conv(owner, conversation.getType(), conversation.getPeer(), false);
        return c != null && c.msgs.remove(this);
    }

    /** The copy stored on another user's side. */
    TIMMessage copyFor(String owner, TIMConversation conversation) {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.msgId = msgId;
        m.time = time;
        m.sender = sender;
        m.status = status;
        m.owner = owner;
        m.conversation = conversation;
        return m;
    }
}
