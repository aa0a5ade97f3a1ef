/*
 * Declares the login flow's model: request a key and a verification code, log in or fetch
 * bound-account info from a parameter map, and log in or out of the IM service with a TIMCallBack
 * from the com.tencent package.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.tencent.TIMCallBack;

import java.util.Map;

import rx.Observable;

/**
 * Description：
 * 具有获取验证码，获取秘钥，获取当前用户信息，以及登录的方法
 */

public interface IModelLoginActivity {
    Observable<BaseResponse<VerifyCode>> getKey(Map<String, String> params);
    Observable<BaseResponse<VerifyCode>> sendVerifyCode(Map<String, String> params);
    Observable<BaseResponse<User>> login(Map<String, String> params);
    Observable<BaseResponse<User>> getBindInfo(Map<String, String> params);
    void loginIM(User u, TIMCallBack callBack);
    void logoutIM();
}
