// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();

    /** Runs when the message is sent; false makes the send fail. */
    boolean upload() {
        return true;
    }
}
