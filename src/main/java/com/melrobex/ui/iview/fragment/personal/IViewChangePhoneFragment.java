/*
 * Declares callbacks for a phone change and for fetching a verification code.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.VerifyCode;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewChangePhoneFragment extends IMvpBaseView {
    void onChangePhoneStart(String msg);
    void onChangePhoneSuccess(BaseResponse response);
    void onChangePhoneFailed(String msg);
    /**
     * Unlike the other successes, this one receives a VerifyCode directly rather than a
     * BaseResponse wrapper.
     */
    void getVerifyCodeSuccess(VerifyCode verifyCode);
    void getVerifyCodeFailed(String msg);
}
