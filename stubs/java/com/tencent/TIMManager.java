// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The session (one login at a time in this process) and the in-memory server: every user's
 * conversations and messages, and stored files. Callbacks and listeners run on the main looper.
 */
public class TIMManager {
    public static final int ERR_EMPTY_IDENTIFY = 6001;
    public static final int ERR_NOT_LOGGED_IN = 6002;
    public static final int ERR_NO_FILE = 6003;
    public static final int ERR_NO_GROUP = 6004;
    public static final int ERR_INVALID_PEER = 6005;

    private static final TIMManager instance = new TIMManager();
    /** Owner identify -> "type:peer" -> that user's side of the conversation. */
    private static final Map<String, Map<String, Conv>> convs = new HashMap<>();
    /** Stored image and sound bytes by uuid. */
    static final Map<String, byte[]> files = new HashMap<>();

    private String loginUser;
    private TIMUserStatusListener userStatusListener;
    private TIMRefreshListener refreshListener;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMOfflinePushSettings offlinePushSettings;

    static class Conv {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> msgs = new ArrayList<>();
        long unread;
        boolean listed = true;
        TIMMessageDraft draft;

        Conv(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Conv conv(String owner, TIMConversationType type, String peer, boolean create) {
        if (owner == null) return null;
        Map<String, Conv> mine = convs.get(owner);
        if (mine == null) {
            if (!create) return null;
            convs.put(owner, mine = new LinkedHashMap<>());
        }
        Conv c = mine.get(type + ":" + peer);
        if (c == null && create) mine.put(type + ":" + peer, c = new Conv(type, peer));
        return c;
    }

    static byte[] readFile(String path) {
        try {
            return path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    static String putFile(byte[] bytes) {
        String uuid = UUID.randomUUID().toString();
        files.put(uuid, bytes);
        return uuid;
    }

    /** Succeeds for any non-empty identify; fails with ERR_EMPTY_IDENTIFY otherwise. */
    public void login(String identify, String userSig, final TIMCallBack cb) {
        if (identify == null || identify.isEmpty()) {
            post(() -> cb.onError(ERR_EMPTY_IDENTIFY, "identify is empty"));
            return;
        }
        loginUser = identify;
        post(cb::onSuccess);
        fireRefresh();
    }

    public void logout() {
        if (loginUser == null) return;
        loginUser = null;
        fireRefresh();
    }

    public void logout(final TIMCallBack cb) {
        logout();
        post(cb::onSuccess);
    }

    /** Null when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Test hook: the account logged in elsewhere; the session ends and the listener hears it. */
    public void forceOffline() {
        loginUser = null;
        fireRefresh();
        post(() -> {
            if (userStatusListener != null) userStatusListener.onForceOffline();
        });
    }

    /** Test hook: the user signature expired; the listener hears it. */
    public void userSigExpired() {
        post(() -> {
            if (userStatusListener != null) userStatusListener.onUserSigExpired();
        });
    }

    private void fireRefresh() {
        post(() -> {
            if (refreshListener != null) refreshListener.onRefresh();
        });
    }

    /** The logged-in user's conversation; a deleted one whose messages were kept is listed again. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        Conv c = conv(loginUser, type, peer, false);
        if (c != null) c.listed = true;
        return new TIMConversation(type, peer, loginUser);
    }

    /** A new list of the logged-in user's conversations (empty when logged out). */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, Conv> mine = loginUser == null ? null : convs.get(loginUser);
        if (mine != null) {
            for (Conv c : mine.values()) {
                if (c.listed) list.add(new TIMConversation(c.type, c.peer, loginUser));
            }
        }
        return list;
    }

    /** Takes the conversation off the list and clears its unread count; its messages stay. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        Conv c = conv(loginUser, type, peer, false);
        if (c == null || !c.listed) return false;
        c.listed = false;
        c.unread = 0;
        return true;
    }

    /** Removes the conversation with its messages. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        Map<String, Conv> mine = loginUser == null ? null : convs.get(loginUser);
        return mine != null && mine.remove(type + ":" + peer) != null;
    }

    /**
     * Test hook: sender sends msg to peer (a user for C2C, a group id for Group) as if sender were
     * logged in elsewhere. The logged-in user's listeners hear it when it reaches them.
     */
    public void sendMessageAs(String sender, TIMConversationType type, String peer, TIMMessage msg) {
        List<TIMMessage> heard = new ArrayList<>();
        deliver(sender, type, peer, msg, heard);
        fireMessages(heard);
    }

    void send(String owner, TIMConversationType type, String peer, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        List<TIMMessage> heard = new ArrayList<>();
        final int err = owner == null || !owner.equals(loginUser) ? ERR_NOT_LOGGED_IN : deliver(owner, type, peer, msg, heard);
        if (err == ERR_NOT_LOGGED_IN) msg.status = TIMMessageStatus.SendFail;
        post(() -> {
            if (err == 0) cb.onSuccess(msg);
            else cb.onError(err, "send failed");
        });
        fireMessages(heard);
    }

    /**
     * Stores msg on the sender's side (SendSucc) and a copy on each receiver's side (unread
     * there); a C2C message to oneself is stored once. Adds to heard what the logged-in user's
     * listeners get: the message itself when they sent it, the copy when they received it.
     * Returns 0 or an error code (the message is then SendFail).
     */
    private int deliver(String sender, TIMConversationType type, String peer, TIMMessage msg, List<TIMMessage> heard) {
        List<String> receivers = new ArrayList<>();
        int err = 0;
        if (sender == null || sender.isEmpty() || peer == null || peer.isEmpty()) {
            err = ERR_INVALID_PEER;
        } else if (type == TIMConversationType.Group) {
            List<String> members = TIMGroupManager.members(peer);
            if (members == null) err = ERR_NO_GROUP;
            else receivers.addAll(members);
        } else {
            receivers.add(peer);
        }
        for (int i = 0; err == 0 && i < msg.getElementCount(); i++) {
            if (!msg.getElement(i).upload()) err = ERR_NO_FILE;
        }
        if (err != 0) {
            msg.status = TIMMessageStatus.SendFail;
            return err;
        }
        msg.time = now();
        msg.sender = sender;
        msg.owner = sender;
        msg.status = TIMMessageStatus.SendSucc;
        msg.conversation = new TIMConversation(type, peer, sender);
        Conv mine = conv(sender, type, peer, true);
        mine.listed = true;
        mine.msgs.add(msg);
        if (sender.equals(loginUser)) heard.add(msg);
        for (String r : receivers) {
            if (r.equals(sender)) continue;
            String side = type == TIMConversationType.C2C ? sender : peer;
            TIMMessage copy = msg.copyFor(r, new TIMConversation(type, side, r));
            Conv c = conv(r, type, side, true);
            c.listed = true;
            c.msgs.add(copy);
            c.unread++;
            if (r.equals(loginUser)) heard.add(copy);
        }
        return 0;
    }

    private void fireMessages(final List<TIMMessage> msgs) {
        if (msgs.isEmpty()) return;
        post(() -> {
            for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
                if (l.onNewMessages(msgs)) break;
            }
        });
    }
}
