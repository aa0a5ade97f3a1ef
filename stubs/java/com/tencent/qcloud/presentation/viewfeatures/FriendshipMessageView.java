// Stand-in for the Tencent IM SDK's presentation layer, over the in-memory IM service in this process, written from the app's calls.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageView {
    /** The newest incoming request (or null) and how many incoming requests are unread. */
    void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount);

    /** All incoming requests, newest first. */
    void onGetFriendshipMessage(List<TIMFriendFutureItem> message);
}
