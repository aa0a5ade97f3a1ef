// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

public enum TIMFutureFriendType {
    /** An incoming request not yet accepted or refused. */
    TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE,
    /** An incoming request already accepted or refused. */
    TIM_FUTURE_FRIEND_DECIDE_TYPE
}
