/*
 * Declares what a view implements for this menu. A school change returns a BaseResponse of User,
 * and an ad request returns either a BaseResponse of LeftMenuBean or a message. Separate hooks
 * show a wait dialog or a message.
 */
package com.melrobex.ui.iview.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.LeftMenuBean;
import com.melrobex.domian.User;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewLeftMenuFragment extends IMvpBaseView {
    public void onChangeSchoolSuccess(BaseResponse<User> response);
    public void showWaitDialog(String msg);
    public void hideWaitDialog();
    public void showMessage(String msg);
    public void getAdSuccess(BaseResponse<LeftMenuBean> response);
    public void getAdFailed(String msg);
}
