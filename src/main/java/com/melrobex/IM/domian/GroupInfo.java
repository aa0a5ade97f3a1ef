package com.melrobex.IM.domian;

import com.tencent.TIMGroupManager;

/**
 * Group names for the message list.
 */
public class GroupInfo {

    private static GroupInfo instance;

    private GroupInfo() {
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    /** "" for an unknown group, never null. */
    public String getGroupName(String groupId) {
        String name = TIMGroupManager.getInstance().getGroupName(groupId);
        return name == null ? "" : name;
    }
}
