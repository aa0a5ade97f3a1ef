/*
 * View callbacks for a paged UserRank list, where both the first load and each further page end in
 * a success response or an error message.
 */
package com.melrobex.ui.iview.fragment.ranklist;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UserRank;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewUserRankListFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<List<UserRank>> mRankList);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<List<UserRank>> userRankList);

    void loadMoreFailed(String errorMsg);
}
