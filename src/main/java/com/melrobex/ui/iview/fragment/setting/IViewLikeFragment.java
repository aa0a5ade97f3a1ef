package com.melrobex.ui.iview.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

/**
 * Success and failure callbacks for a request answered by an untyped BaseResponse or by an error
 * message.
 */
public interface IViewLikeFragment extends IMvpBaseView {

    void onLikeSuccess(BaseResponse response);

    void onLikeFaided(String errorMsg);
}
