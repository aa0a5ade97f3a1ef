/*
 * Callbacks to the ask-school view for plain messages, showing and hiding a wait dialog, and the
 * result of a submission.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewAskSchoolActivity extends IMvpBaseView {


    void showMessage(String message);

    void showWaitDialog(String message);

    void hideWaitDialog();

    void onSubmitSuccess(BaseResponse mResponse);

    void onSubmitFailed(String errorMsg);


}
