/*
 * Callbacks for a request answered by an untyped BaseResponse or an error text; the view also
 * exposes a message display and calls to show and hide a waiting dialog.
 */
package com.melrobex.ui.iview.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewFeedbackFragment extends IMvpBaseView {

    void onSuccess(BaseResponse response);

    void onFaided(String errorMsg);

    void showMessage(String msg);

    void showWaitDialog(String msg);

    void hideWaitDialog();
}
