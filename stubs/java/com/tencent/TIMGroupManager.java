// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Groups exist only when seeded with createGroup. */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private static final Map<String, String> names = new HashMap<>();
    private static final Map<String, List<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    static List<String> members(String groupId) {
        return members.get(groupId);
    }

    /** Seed hook: creates or replaces a group. */
    public void createGroup(String groupId, String name, List<String> memberIds) {
        names.put(groupId, name);
        members.put(groupId, new ArrayList<>(memberIds));
    }

    /** "" for an unknown group. */
    public String getGroupName(String groupId) {
        String name = names.get(groupId);
        return name == null ? "" : name;
    }

    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<String> ids = members.get(groupId);
        if (ids == null) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NO_GROUP, "no such group"));
            return;
        }
        final List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String id : ids) list.add(new TIMGroupMemberInfo(id));
        TIMManager.post(() -> cb.onSuccess(list));
    }
}
