// Stand-in for the Tencent IM SDK's presentation layer, over the in-memory IM service in this process, written from the app's calls.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

/** Group changes; groups are only seeded (TIMGroupManager.createGroup), so nothing is sent yet. */
public class GroupEvent extends Observable {
    private static GroupEvent instance;

    private GroupEvent() {
    }

    public static synchronized GroupEvent getInstance() {
        if (instance == null) instance = new GroupEvent();
        return instance;
    }

    public void init() {
    }
}
