// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
