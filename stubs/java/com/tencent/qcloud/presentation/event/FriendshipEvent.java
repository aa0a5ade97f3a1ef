// Stand-in for the Tencent IM SDK's presentation layer, over the in-memory IM service in this process, written from the app's calls.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipListener;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Observable;

/** Tells observers of every friendship change the logged-in user sees; data is a NotifyCmd, never null. */
public class FriendshipEvent extends Observable implements TIMFriendshipListener {
    private static FriendshipEvent instance;

    public enum NotifyType {
        /** data: List<String> of new friends. */
        ADD,
        /** data: List<TIMFriendFutureItem> of new incoming requests. */
        ADD_REQ,
        /** data: null; incoming requests were marked read. */
        READ_MSG,
        /** data: List<String> of removed friends. */
        DEL,
        /** data: List<TIMUserProfile>. */
        PROFILE_UPDATE
    }

    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private FriendshipEvent() {
        init();
    }

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) instance = new FriendshipEvent();
        return instance;
    }

    public void init() {
        TIMFriendshipManager.getInstance().setFriendshipListener(this);
    }

    private void fire(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    @Override
    public void onAddFriends(List<String> identifiers) {
        fire(NotifyType.ADD, identifiers);
    }

    @Override
    public void onDelFriends(List<String> identifiers) {
        fire(NotifyType.DEL, identifiers);
    }

    @Override
    public void onAddFriendReqs(List<TIMFriendFutureItem> items) {
        fire(NotifyType.ADD_REQ, items);
    }

    @Override
    public void onFriendReqsRead() {
        fire(NotifyType.READ_MSG, null);
    }

    @Override
    public void onProfileUpdate(List<TIMUserProfile> profiles) {
        fire(NotifyType.PROFILE_UPDATE, profiles);
    }
}
