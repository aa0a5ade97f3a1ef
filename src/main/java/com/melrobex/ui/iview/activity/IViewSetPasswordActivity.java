/*
 * Callbacks to the set-password view: a start, then success with a User response or failure with a
 * message, and a completion call.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewSetPasswordActivity extends IMvpBaseView {

    void setPasswordStart();

    void setPasswordSuccessed(BaseResponse<User> mResponse);

    void setPasswordFailded(String errorMsg);

    void setPasswordCompleted();
}
