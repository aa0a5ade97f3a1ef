/*
 * Callbacks for paged SchoolRatingType groups holding SchoolRatingStar items, the star-based
 * variant; first-page and next-page results each arrive as a response or an error message.
 */
package com.melrobex.ui.iview.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSchoolRatingByRatingFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRatingStar>>> data);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRatingStar>>> data);

    void loadMoreFailed(String errorMsg);
}
