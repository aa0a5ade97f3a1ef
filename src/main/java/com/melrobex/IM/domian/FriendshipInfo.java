/*
 * Keeps an in-memory copy of the logged-in user's friends and own profile, filled by two
 * asynchronous IM requests. The constructor subscribes to both event sources and then runs
 * refresh(). update() patches friendIds at once for add and delete notices, drops the other
 * friendship notices except profile updates, and ends every remaining event in refresh().
 * refresh() clears everything when nobody is logged in. Otherwise it requests the friend list and
 * the self profile; each callback discards an answer meant for an earlier login, rebuilds its part
 * of the state, and calls changed() so observers reload.
 */
package com.melrobex.IM.domian;

import com.melrobex.IM.util.GetInitialLetter;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * The logged-in user's friends and own profile. It reloads on every login and logout
 * (RefreshEvent) and friendship change (FriendshipEvent), and tells its observers after each
 * change. getFriendProfiles() is one live list, changed in place and kept sorted by initial letter.
 */
public class FriendshipInfo extends Observable implements Observer {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one instance.
     */
    private static FriendshipInfo instance;

    /**
     * Rebuilt together with friendIds in the friend-list callback, so after a load both hold the
     * same identifiers.
     */
    private final List<FriendProfile> friends = new ArrayList<>();
    /**
     * Can run ahead of friends: add and delete notices change it before the reload finishes, so
     * for a while isFriend and getProfile may disagree.
     */
    private final Set<String> friendIds = new HashSet<>();
    /**
     * Null while logged out, and until the first getSelfProfile answer for the current login
     * arrives.
     */
    private TIMUserProfile myself;

    /**
     * Subscribes before the first refresh so that events fired while it runs are not lost. The
     * first changed() reaches no observer, because none can attach before getInstance returns.
     */
    private FriendshipInfo() {
        FriendshipEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        refresh();
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a FriendshipEvent carrying a NotifyCmd is filtered here; a RefreshEvent, or any
        // other data, goes straight to refresh().
        if (observable instanceof FriendshipEvent && data instanceof FriendshipEvent.NotifyCmd) {
            FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) data;
            // Friend ids change at once, so isFriend is right before the list reloads.
            if (cmd.type == FriendshipEvent.NotifyType.ADD && cmd.data instanceof List) {
                // String.valueOf turns each element into its string form. For example, an ADD of
                // ["u1"] makes isFriend("u1") true before getFriendList answers.
                for (Object id : (List<?>) cmd.data) friendIds.add(String.valueOf(id));
            } else if (cmd.type == FriendshipEvent.NotifyType.DEL && cmd.data instanceof List) {
                for (Object id : (List<?>) cmd.data) friendIds.remove(String.valueOf(id));
            } else if (cmd.type != FriendshipEvent.NotifyType.PROFILE_UPDATE) {
                // Also reached by an ADD or DEL whose data is not a List, and by every type other
                // than PROFILE_UPDATE; none of these reloads the list.
                return;
            }
        }
        refresh();
    }

    private void refresh() {
        // Captured so each callback can check that the same user is still logged in when the
        // answer arrives.
        final String me = TIMManager.getInstance().getLoginUser();
        // Logout path: the state is cleared synchronously and observers are told at once, with no
        // server call.
        if (me == null) {
            friends.clear();
            friendIds.clear();
            myself = null;
            changed();
            return;
        }
        // onError is empty, so a failed request leaves the previous friends and ids in place and
        // observers are not notified.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // Drops the answer if another user, or nobody, has logged in since the request;
                // me.equals(null) is false, so a logout also drops it.
                if (!me.equals(TIMManager.getInstance().getLoginUser())) return;
                // The list is replaced, not merged: friends missing from the answer disappear, and
                // ids patched in by update() are overwritten.
                friends.clear();
                friendIds.clear();
                for (TIMUserProfile p : profiles) {
                    friends.add(new FriendProfile(p));
                    friendIds.add(p.getIdentifier());
                }
                // Sorts by initial-letter key, then by name. Collections.sort is stable, so
                // entries equal in both keep the server's order.
                Collections.sort(friends, new Comparator<FriendProfile>() {
                    @Override
                    public int compare(FriendProfile a, FriendProfile b) {
                        // Example: a name keyed "Z" sorts before one keyed "#", because key() maps
                        // "#" to "{" (char 123), which is above 'Z' (90) and 'z' (122).
                        int c = key(a).compareTo(key(b));
                        return c != 0 ? c : a.getName().compareTo(b.getName());
                    }
                });
                // Each successful callback notifies on its own, so one refresh can notify
                // observers twice, in either order.
                changed();
            }
        });
        // Independent of the friend-list request; the two answers may arrive in either order.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                if (!me.equals(TIMManager.getInstance().getLoginUser())) return;
                myself = profile;
                changed();
            }
        });
    }

    /** The initial letter, with "#" after Z. */
    private static String key(FriendProfile p) {
        String letter = GetInitialLetter.getLetter(p.getName());
        // Substitutes "{" only so that "#" entries sort after the letters; the displayed letter is
        // not affected.
        return "#".equals(letter) ? "{" : letter;
    }

    private void changed() {
        // Observable.notifyObservers does nothing unless the changed flag is set; notifyObservers
        // clears the flag again and passes a null argument.
        setChanged();
        notifyObservers();
    }

    public boolean isFriend(String identify) {
        // Reads friendIds rather than friends, so it reflects add and delete notices before the
        // reload completes.
        return friendIds.contains(identify);
    }

    public List<FriendProfile> getFriendProfiles() {
        // Returns the live list itself: callers see each reload in place, and any change a caller
        // makes alters the shared state.
        return friends;
    }

    /** The friend's profile, or null when identify is not a friend. */
    public FriendProfile getProfile(String identify) {
        // Linear scan that returns the first match; friends patched into friendIds but not yet
        // reloaded are not found.
        for (FriendProfile p : friends) {
            if (p.getIdentify().equals(identify)) return p;
        }
        return null;
    }

    /** The logged-in user's own profile; null until loaded. */
    public TIMUserProfile getMyself() {
        return myself;
    }
}
