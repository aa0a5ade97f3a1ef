/*
 * Success and failure callbacks for one request, answered by an untyped BaseResponse or an error
 * message.
 */
package com.melrobex.ui.iview.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewTeaseFragment extends IMvpBaseView {

    void onTeaseSuccess(BaseResponse response);

    void onTeaseFaided(String errorMsg);
}
