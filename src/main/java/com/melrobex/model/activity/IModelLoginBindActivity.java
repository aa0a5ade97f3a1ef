/*
 * Declares the bind-login model: the same key and verification-code requests as plain login, a
 * loginBind call that emits the User, and IM login and logout through a TIMCallBack.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.tencent.TIMCallBack;

import java.util.Map;

import rx.Observable;

public interface IModelLoginBindActivity {
    Observable<BaseResponse<VerifyCode>> getKey(Map<String, String> params);
    Observable<BaseResponse<VerifyCode>> sendVerifyCode(Map<String, String> params);
    Observable<BaseResponse<User>> loginBind(Map<String, String> params);

    void loginIM(User u, TIMCallBack callBack);
    void logoutIM();
}
