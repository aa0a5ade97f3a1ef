// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Profiles, friends and incoming friend requests of every user. Adding a friend takes effect at
 * once on both sides and leaves the target a pending, unread request. The listener hears the
 * changes the logged-in user sees.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    /** identify -> {nickName, faceUrl}; a user with a record is "known". */
    private static final Map<String, String[]> profiles = new ConcurrentHashMap<>();
    /** owner -> friend -> remark. */
    private static final Map<String, Map<String, String>> friends = new HashMap<>();
    /** owner -> incoming requests, oldest first. */
    private static final Map<String, List<TIMFriendFutureItem>> futures = new HashMap<>();

    private TIMFriendshipListener listener;

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setFriendshipListener(TIMFriendshipListener listener) {
        this.listener = listener;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    private static Map<String, String> friendsOf(String owner) {
        Map<String, String> m = friends.get(owner);
        if (m == null) friends.put(owner, m = new LinkedHashMap<>());
        return m;
    }

    private static List<TIMFriendFutureItem> futuresOf(String owner) {
        List<TIMFriendFutureItem> l = futures.get(owner);
        if (l == null) futures.put(owner, l = new ArrayList<>());
        return l;
    }

    static TIMUserProfile profile(String id) {
        String[] p = profiles.get(id);
        String remark = me() == null ? null : friendsOf(me()).get(id);
        return new TIMUserProfile(id, p == null ? "" : p[0], p == null ? "" : p[1], remark == null ? "" : remark);
    }

    private void fire(final Consumer<TIMFriendshipListener> event) {
        TIMManager.post(() -> {
            if (listener != null) event.accept(listener);
        });
    }

    private static <T> void fail(final TIMValueCallBack<T> cb) {
        TIMManager.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
    }

    private static <T> void answer(final TIMValueCallBack<T> cb, final T value) {
        TIMManager.post(() -> cb.onSuccess(value));
    }

    /** Profiles of the known ids among identifiers, in request order; unknown ids are left out. */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : identifiers) {
            if (profiles.containsKey(id)) list.add(profile(id));
        }
        answer(cb, list);
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        if (me() == null) fail(cb);
        else answer(cb, profile(me()));
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        setSelf(0, nickName, cb);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        setSelf(1, faceUrl, cb);
    }

    private void setSelf(int field, String value, final TIMCallBack cb) {
        if (me() == null) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        String[] p = profiles.get(me());
        setProfile(me(), field == 0 ? value : p == null ? "" : p[0], field == 1 ? value : p == null ? "" : p[1]);
        TIMManager.post(cb::onSuccess);
    }

    /** Seed hook: sets any user's nickname and face URL. */
    public void setProfile(String identify, String nickName, String faceUrl) {
        profiles.put(identify, new String[]{nickName == null ? "" : nickName, faceUrl == null ? "" : faceUrl});
        if (me() != null) fire(l -> l.onProfileUpdate(Collections.singletonList(profile(identify))));
    }

    /** The logged-in user's friends. */
    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (me() == null) {
            fail(cb);
            return;
        }
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : friendsOf(me()).keySet()) list.add(profile(id));
        answer(cb, list);
    }

    /** The logged-in user's incoming friend requests, newest first. */
    public void getFutureFriends(TIMValueCallBack<List<TIMFriendFutureItem>> cb) {
        if (me() == null) {
            fail(cb);
            return;
        }
        List<TIMFriendFutureItem> list = new ArrayList<>(futuresOf(me()));
        Collections.reverse(list);
        answer(cb, list);
    }

    /** Marks all of the logged-in user's incoming requests read. */
    public void readFutureFriends(final TIMCallBack cb) {
        if (me() == null) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        for (TIMFriendFutureItem item : futuresOf(me())) item.read = true;
        fire(TIMFriendshipListener::onFriendReqsRead);
        TIMManager.post(cb::onSuccess);
    }

    /** The logged-in user adds identify: SUCC, PARAM_INVALID (empty or oneself); onError when logged out. */
    public void addFriend(String identify, String remark, String addWording, TIMValueCallBack<TIMFriendStatus> cb) {
        if (me() == null) fail(cb);
        else answer(cb, addFriendAs(me(), identify, remark, addWording));
    }

    /**
     * Seed hook (also the body of addFriend): from adds to. Both become friends; unless they
     * already were, to gets a new pending unread request from from.
     */
    public TIMFriendStatus addFriendAs(String from, String to, String remark, String addWording) {
        if (to == null || to.isEmpty() || from == null || from.isEmpty() || to.equals(from)) {
            return TIMFriendStatus.TIM_FRIEND_PARAM_INVALID;
        }
        boolean already = friendsOf(from).containsKey(to);
        friendsOf(from).put(to, remark == null ? "" : remark);
        if (already) return TIMFriendStatus.TIM_FRIEND_STATUS_SUCC;
        if (!friendsOf(to).containsKey(from)) friendsOf(to).put(from, "");
        List<TIMFriendFutureItem> items = futuresOf(to);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getIdentifier().equals(from)) items.remove(i);
        }
        TIMFriendFutureItem item = new TIMFriendFutureItem(from, addWording == null ? "" : addWording);
        items.add(item);
        if (from.equals(me())) fire(l -> l.onAddFriends(Collections.singletonList(to)));
        if (to.equals(me())) {
            fire(l -> l.onAddFriendReqs(Collections.singletonList(item)));
            fire(l -> l.onAddFriends(Collections.singletonList(from)));
        }
        return TIMFriendStatus.TIM_FRIEND_STATUS_SUCC;
    }

    /** Ends the friendship on both sides: SUCC, or NO_FRIEND; onError when logged out. */
    public void delFriend(String identify, TIMValueCallBack<TIMFriendStatus> cb) {
        if (me() == null) {
            fail(cb);
            return;
        }
        if (!friendsOf(me()).containsKey(identify)) {
            answer(cb, TIMFriendStatus.TIM_DEL_FRIEND_STATUS_NO_FRIEND);
            return;
        }
        unfriend(me(), identify);
        answer(cb, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC);
    }

    private void unfriend(String a, String b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
        fire(l -> l.onDelFriends(Collections.singletonList(b)));
    }

    /**
     * Decides the logged-in user's pending request from identify: Agree/AgreeAndAdd keep (or
     * make) the friendship, Reject ends it. PARAM_INVALID when there is no pending request.
     */
    public void addFriendResponse(String identify, TIMFriendResponseType type, TIMValueCallBack<TIMFriendStatus> cb) {
        if (me() == null) {
            fail(cb);
            return;
        }
        TIMFriendFutureItem pending = null;
        for (TIMFriendFutureItem item : futuresOf(me())) {
            if (item.getIdentifier().equals(identify) && item.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) pending = item;
        }
        if (pending == null) {
            answer(cb, TIMFriendStatus.TIM_FRIEND_PARAM_INVALID);
            return;
        }
        pending.type = TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE;
        pending.read = true;
        if (type == TIMFriendResponseType.Reject) {
            if (friendsOf(me()).containsKey(identify) || friendsOf(identify).containsKey(me())) unfriend(me(), identify);
        } else if (!friendsOf(me()).containsKey(identify)) {
            friendsOf(me()).put(identify, "");
            if (!friendsOf(identify).containsKey(me())) friendsOf(identify).put(me(), "");
            fire(l -> l.onAddFriends(Collections.singletonList(identify)));
        }
        answer(cb, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC);
    }
}
