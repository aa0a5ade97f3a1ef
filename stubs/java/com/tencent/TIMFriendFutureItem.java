// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

/** An incoming friend request kept for the user it was sent to. */
public class TIMFriendFutureItem {
    private final String identifier;
    private final String addWording;
    private final long addTime = TIMManager.now();
    TIMFutureFriendType type = TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE;
    boolean read;

    TIMFriendFutureItem(String identifier, String addWording) {
        this.identifier = identifier;
        this.addWording = addWording;
    }

    /** Who sent the request. */
    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    /** Seconds. */
    public long getAddTime() {
        return addTime;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    /** The sender's profile. */
    public TIMUserProfile getProfile() {
        return TIMFriendshipManager.profile(identifier);
    }
}
