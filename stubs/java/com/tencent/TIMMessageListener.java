// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Messages the logged-in user received or sent; true stops later listeners. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
