/*
 * Paged-list callbacks for SchoolRatingType groups of SchoolRating items, separating the initial
 * load from load-more results, each delivered as a wrapped response or an error text.
 */
package com.melrobex.ui.iview.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSchoolRatingBySchoolFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response);

    void loadMoreFailed(String errorMsg);
}
