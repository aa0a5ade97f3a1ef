/*
 * Declares paged callbacks for PointRulerBean lists. The initial load and each further page have
 * their own success and failure methods.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PointRulerBean;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewPointRulerFragment extends IMvpBaseView {
    public void onInitDataSuccess(BaseResponse<List<PointRulerBean>> response);
    public void onInitFailed(String msg);
    public void onLoadMoreSuccess(BaseResponse<List<PointRulerBean>> response);
    public void onLoadMoreFailed(String msg);
}
