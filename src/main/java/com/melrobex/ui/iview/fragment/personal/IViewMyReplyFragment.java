/*
 * Declares paged callbacks for Question lists, with success carried as a BaseResponse and failure
 * as a message string.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewMyReplyFragment extends IMvpBaseView {
    void getInitDataSuccess(BaseResponse<List<Question>> response);
    void getInitDataFailed(String msg);
    void getMoreDataSuccess(BaseResponse<List<Question>> response);
    void getMoreDataFailed(String msg);
}
