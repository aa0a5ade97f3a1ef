/*
 * Callbacks delivering a String response or an error text, plus a separate hook for showing any
 * message to the user.
 */
package com.melrobex.ui.iview.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewAgreementFragment extends IMvpBaseView {

    void onSuccess(BaseResponse<String> response);

    void onFaided(String errorMsg);

    void showMessage(String msg);
}
