/*
 * Declares the callbacks for several profile edits, each returning a BaseResponse of User on
 * success, plus wait-dialog and message hooks.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewPersonalFragment extends IMvpBaseView {
    public void showWaitDialog(String msg);
    public void hideWaitDialog();
    public void showMessage(String msg);
    public void onChangeCitySuccess(BaseResponse<User> response);
    public void onChangeMyCarSuccess(BaseResponse<User> response);
    public void onChangeCareSuccess(BaseResponse<User> response);
    public void onChangeSchoolSuccess(BaseResponse<User> response);
    public void onChangeSexSuccess(BaseResponse<User> response);
    /**
     * This is the only failure callback for every change here, and it carries just a message, so
     * it does not say which change failed.
     */
    public void onFaided(String msg);
    public void onChangeHeaderSuccess(BaseResponse<User> response);
}
