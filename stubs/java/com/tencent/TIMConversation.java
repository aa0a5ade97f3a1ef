// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** A handle on one user's side of a conversation; it reads the live state on every call. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final String owner;

    TIMConversation(TIMConversationType type, String peer, String owner) {
        this.type = type;
        this.peer = peer;
        this.owner = owner;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** C2C: the other user; Group: the group id. */
    public String getPeer() {
        return peer;
    }

    private TIMManager.Conv state(boolean create) {
        return TIMManager.conv(owner, type, peer, create);
    }

    public long getUnreadMessageNum() {
        TIMManager.Conv c = state(false);
        return c == null ? 0 : c.unread;
    }

    public void setReadMessage() {
        TIMManager.Conv c = state(false);
        if (c != null) c.unread = 0;
    }

    public boolean hasDraft() {
        TIMManager.Conv c = state(false);
        return c != null && c.draft != null;
    }

    public TIMMessageDraft getDraft() {
        TIMManager.Conv c = state(false);
        return c == null ? null : c.draft;
    }

    /** Null clears the draft. */
    public void setDraft(TIMMessageDraft draft) {
        TIMManager.Conv c = state(draft != null);
        if (c != null) {
            c.draft = draft;
            if (draft != null) c.listed = true;
        }
    }

    /**
     * Sends msg as this conversation's owner, who must be the logged-in user. On success the
     * message is SendSucc, cb gets it, and then the message listeners get it (see TIMManager).
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(owner, type, peer, msg, cb);
    }

    /**
     * Up to count stored messages older than last (the newest ones when last is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.Conv c = state(false);
        final List<TIMMessage> list = new ArrayList<>();
        if (c != null) {
            int end = last == null ? c.msgs.size() : c.msgs.indexOf(last);
            if (end < 0) end = c.msgs.size();
            for (int i = end - 1; i >= 0 && list.size() < count; i--) list.add(c.msgs.get(i));
        }
        TIMManager.post(() -> cb.onSuccess(list));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) return false;
        TIMConversation c = (TIMConversation) o;
        return type == c.type && peer.equals(c.peer) && String.valueOf(owner).equals(String.valueOf(c.owner));
    }

    @Override
    public int hashCode() {
        return (type + ":" + peer + ":" + owner).hashCode();
    }
}
