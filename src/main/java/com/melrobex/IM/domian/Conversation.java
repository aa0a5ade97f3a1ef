package com.melrobex.IM.domian;

import android.content.Context;

import com.tencent.TIMConversationType;

import java.util.List;

/**
 * A row of the message list: an IM conversation (NomalConversation) or a server notice
 * (domian.Notice). The fields are transient so Gson leaves them alone when a Notice is parsed.
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected transient String identify;
    protected transient TIMConversationType type;
    protected transient String name;

    public abstract List<String> getAvatar();

    public abstract void navToDetail(Context context);

    public abstract String getLastMessageSummary();

    public abstract String getName();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    /** Seconds. */
    public abstract long getLastMessageTime();

    public String getIdentify() {
        return identify;
    }

    /** Newest first. */
    @Override
    public int compareTo(Conversation another) {
        long a = getLastMessageTime(), b = another.getLastMessageTime();
        return a > b ? -1 : (a < b ? 1 : 0);
    }

    /**
     * Two rows of the same class are equal when they have the same non-null identify and type; a
     * row without identify equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        return identify != null && identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        if (identify == null) return System.identityHashCode(this);
        return identify.hashCode() * 31 + (type == null ? 0 : type.ordinal());
    }
}
