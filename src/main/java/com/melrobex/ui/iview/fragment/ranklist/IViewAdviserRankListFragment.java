/*
 * Callbacks a presenter uses to hand a paged UserRank list to its view: initData pair for the
 * first page, loadMore pair for later pages.
 */
package com.melrobex.ui.iview.fragment.ranklist;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UserRank;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewAdviserRankListFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<List<UserRank>> userRankList);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<List<UserRank>> userRankList);

    void loadMoreFailed(String errorMsg);
}
