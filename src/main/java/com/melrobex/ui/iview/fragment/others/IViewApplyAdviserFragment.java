/*
 * Declares callbacks for one request: an untyped BaseResponse on success, a message on failure,
 * plus wait-dialog and message hooks.
 */
package com.melrobex.ui.iview.fragment.others;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewApplyAdviserFragment extends IMvpBaseView {
    void showWaitDialog(String msg);
    void onSuccess(BaseResponse response);
    void onFaided(String msg);
    void showMessage(String msg);
    void hideWaitDialog();

}
