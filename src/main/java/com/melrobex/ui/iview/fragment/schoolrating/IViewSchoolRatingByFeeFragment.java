/*
 * Callbacks for a paged list of SchoolRatingType groups holding SchoolRating items; the initial
 * load and every later page report either the wrapped response or an error text.
 */
package com.melrobex.ui.iview.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSchoolRatingByFeeFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> data);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> data);

    void loadMoreFailed(String errorMsg);
}
