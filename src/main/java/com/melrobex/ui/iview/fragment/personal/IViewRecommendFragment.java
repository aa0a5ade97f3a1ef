/*
 * Declares three callbacks for a recommendation: a start message, success with an untyped
 * BaseResponse, or a failure message.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewRecommendFragment extends IMvpBaseView {
    public void onRecommendStart(String msg);
    public void onRecommendSuccess(BaseResponse response);
    public void onRecommendFailed(String msg);
}
