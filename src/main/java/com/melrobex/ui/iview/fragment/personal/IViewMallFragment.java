/*
 * Declares paged callbacks for CommodityBean lists. The initial load and each further page report
 * success with a BaseResponse and failure with a message.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.CommodityBean;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewMallFragment extends IMvpBaseView {
    void onInitDataSuccess(BaseResponse<List<CommodityBean>> response);
    void onInitDataFaid(String msg);
    void onGetMoreDataSuccess(BaseResponse<List<CommodityBean>> response);
    void onGetMoreDataFaid(String msg);
}
