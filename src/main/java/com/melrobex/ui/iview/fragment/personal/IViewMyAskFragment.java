/*
 * Declares paged callbacks for Question lists. The first fetch and each further page each have one
 * success and one failure method.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewMyAskFragment extends IMvpBaseView {
    public void onGetAskDataSuccess(BaseResponse<List<Question>> response);
    public void onGetAskDataFailed(String msg);
    public void onGetAskMoreDataSuccess(BaseResponse<List<Question>> response);
    public void onGetAskMoreDataFailed(String msg);
}
