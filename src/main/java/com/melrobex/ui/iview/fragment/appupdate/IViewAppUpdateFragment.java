/*
 * Declares callbacks for an update request: success gives a BaseResponse of UpdateBean, failure a
 * message. Two more hooks show and hide a wait dialog.
 */
package com.melrobex.ui.iview.fragment.appupdate;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UpdateBean;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewAppUpdateFragment extends IMvpBaseView {
    void showWaitDialog(String msg);
    void hideWaitDialog();
    void onRequestSuccess(BaseResponse<UpdateBean> response);
    void onRequestFailed(String msg);
}
