/*
 * Declares paged callbacks for a list of Question. The initial load and each further page report
 * success with a BaseResponse and failure with a message.
 */
package com.melrobex.ui.iview.fragment.ask;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewAskListFragment extends IMvpBaseView {
    public void initDataSuccess(BaseResponse<List<Question>> response);
    public void initDataFailed(String msg);
    public void loadMoreSuccess(BaseResponse<List<Question>> response);
    public void loadMoreFailed(String msg);
}
