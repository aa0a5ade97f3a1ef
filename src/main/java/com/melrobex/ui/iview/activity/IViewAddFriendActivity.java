/*
 * Callbacks that report the outcome of loading recommended friends to the add-friend view: a
 * response on success, an error message on failure.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.RecommentFriends;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewAddFriendActivity extends IMvpBaseView {

    void getDataSuccess(BaseResponse<List<RecommentFriends>> mResponse);

    void getDataFailed(String errorMsg);

}
