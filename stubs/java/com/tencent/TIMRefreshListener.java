// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

public interface TIMRefreshListener {
    /** Fired after every login and logout: everything per user should be read again. */
    void onRefresh();
}
