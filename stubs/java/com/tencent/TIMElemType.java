// Stand-in for the Tencent IM SDK: an in-memory IM service in this process, written from the app's calls.
package com.tencent;

public enum TIMElemType {
    Text, Face, Image, Sound, Custom, GroupTips
}
