/*
 * View callbacks receiving a String payload wrapped in a BaseResponse, or an error message when
 * that request fails.
 */
package com.melrobex.ui.iview.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewAboutFragment extends IMvpBaseView {

    void onGetUrlSuccess(BaseResponse<String> response);

    void onGetUrlFailed(String errorMsg);
}
