/*
 * Callbacks to the login-bind view for fetching a verification code and for the bind-and-login
 * request's start, success with a User response, and failure.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewLoginBindActivity extends IMvpBaseView {

    void getVerifyCodeSuccess(VerifyCode verifyCode);

    void getVerifyCodeFailed(String errorMsg);

    void loginBindStart();

    void loginBindSuccessed(BaseResponse<User> mResponse);

    void loginBindFailded(String errorMsg);

}
