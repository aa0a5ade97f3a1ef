/*
 * Declares three callbacks for an exchange: a start message, success with a BaseResponse of User,
 * or a failure message.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewExchangeFragment extends IMvpBaseView {
    void onExchangeStart(String msg);
    void onExchangeSuccess(BaseResponse<User> response);
    void onExchangeFailed(String msg);
}
