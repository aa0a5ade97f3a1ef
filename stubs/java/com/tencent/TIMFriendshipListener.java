// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import java.util.List;

/** Friendship changes seen by the logged-in user. */
public interface TIMFriendshipListener {
    void onAddFriends(List<String> identifiers);

    void onDelFriends(List<String> identifiers);

    void onAddFriendReqs(List<TIMFriendFutureItem> items);

    void onFriendReqsRead();

    void onProfileUpdate(List<TIMUserProfile> profiles);
}
