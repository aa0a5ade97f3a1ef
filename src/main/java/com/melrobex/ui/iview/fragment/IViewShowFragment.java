/*
 * Declares paged callbacks for a list of ShowInfo. The first page and each further page arrive
 * through separate methods, as a BaseResponse or a failure message.
 */
package com.melrobex.ui.iview.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewShowFragment extends IMvpBaseView {
    public void initDataSuccess(BaseResponse<List<ShowInfo>> response);
    public void initDataFailed(String msg);
    public void loadMoreSuccess(BaseResponse<List<ShowInfo>> response);
    public void loadMoreFailed(String msg);
}
