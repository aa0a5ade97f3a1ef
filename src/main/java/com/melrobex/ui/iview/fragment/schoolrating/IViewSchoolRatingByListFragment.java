/*
 * View contract for SchoolRatingType groups of SchoolRating entries, loaded page by page: initData
 * handles the first fetch, loadMore the following ones, each as success or failure.
 */
package com.melrobex.ui.iview.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSchoolRatingByListFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response);

    void loadMoreFailed(String errorMsg);
}
