/*
 * Declares paged callbacks for a list of ShowInfo. The initial load and each further page have
 * their own success and failure methods.
 */
package com.melrobex.ui.iview.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewStudyFragment extends IMvpBaseView {
    public void initDataSuccess(BaseResponse<List<ShowInfo>> response);
    public void initDataFailed(String msg);
    public void loadMoreSuccess(BaseResponse<List<ShowInfo>> response);
    public void loadMoreFailed(String msg);
}
