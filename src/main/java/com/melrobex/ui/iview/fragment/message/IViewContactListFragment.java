/*
 * Declares the callbacks for loading Friend entries: a BaseResponse holding the list on success,
 * or a message on failure.
 */
package com.melrobex.ui.iview.fragment.message;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Friend;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewContactListFragment extends IMvpBaseView {
    void getDataSuccess(BaseResponse<List<Friend>> response);
    void getDataFailed(String msg);
}
