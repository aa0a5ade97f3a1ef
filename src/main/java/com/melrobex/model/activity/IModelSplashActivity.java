/*
 * Declares the splash screen's model: login and bound-info lookup returning the User, plus IM
 * login and logout, without the key or code requests.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.tencent.TIMCallBack;

import java.util.Map;

import rx.Observable;

public interface IModelSplashActivity {
    Observable<BaseResponse<User>> login(Map<String, String> params);
    Observable<BaseResponse<User>> getBindInfo(Map<String, String> params);

    void loginIM(User u, TIMCallBack callBack);
    void logoutIM();
}
