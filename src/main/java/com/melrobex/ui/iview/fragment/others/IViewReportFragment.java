/*
 * Declares callbacks for one request with an untyped success response, a failure message, and
 * wait-dialog and message hooks.
 */
package com.melrobex.ui.iview.fragment.others;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewReportFragment extends IMvpBaseView {
    void showWaitDialog(String msg);
    void onSuccess(BaseResponse response);
    void onFaided(String msg);
    void showMessage(String msg);
    void hideWaitDialog();
}
