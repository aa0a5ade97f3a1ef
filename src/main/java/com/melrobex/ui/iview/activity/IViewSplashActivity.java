/*
 * Delivers the splash screen's initial data as a User response, or an error message.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewSplashActivity extends IMvpBaseView {

    void onInitDataSuccess(BaseResponse<User> mResponse);

    void onInitDataFailed(String errorMsg);
}
