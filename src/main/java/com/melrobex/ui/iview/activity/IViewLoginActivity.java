/*
 * Callbacks to the login view for three requests: logging in, fetching bind info and fetching a
 * verification code, each reported as started, succeeded or failed where declared.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewLoginActivity extends IMvpBaseView {
    void loginStart();

    void loginSuccessed(BaseResponse<User> mResponse);

    void loginFailded(String errorMsg);

    void getBindInfoStart();

    void getBindInfoSuccessed(BaseResponse<User> mResponse);

    /**
     * Bind info has two failure callbacks: this one carries a message, getBindInfoFailded carries
     * none.
     */
    void getBindInfoError(String message);

    void getBindInfoFailded();

    void getVerifyCodeSuccess(VerifyCode verifyCode);

    void getVerifyCodeFailed(String errorMsg);
}
