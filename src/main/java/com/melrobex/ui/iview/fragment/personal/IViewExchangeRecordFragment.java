/*
 * Declares refresh and load-more callbacks for ExchangeRecordBean lists. Success and failure
 * methods are separate for the initial data and for appended pages.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ExchangeRecordBean;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewExchangeRecordFragment extends IMvpBaseView {
    void refleshDataSuccess(BaseResponse<List<ExchangeRecordBean>> response);
    void loadMoreDataSuccess(BaseResponse<List<ExchangeRecordBean>> response);
    void refleshDataFailed(String msg);
    void loadMoreDataFailed(String msg);
}
