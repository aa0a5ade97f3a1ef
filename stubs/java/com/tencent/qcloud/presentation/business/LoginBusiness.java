// Stand-in for the Tencent IM SDK's presentation layer, over the in-memory IM service in this process, written from the app's calls.
package com.tencent.qcloud.presentation.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

public class LoginBusiness {
    private LoginBusiness() {
    }

    /** Always calls back: onSuccess for a non-empty identify, onError otherwise. */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
