/*
 * Callbacks for a single SchoolRatingHomeBean load, either its response or an error message;
 * unlike the list views there is no load-more pair.
 */
package com.melrobex.ui.iview.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRatingHomeBean;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewSchoolRatingHomeFragment extends IMvpBaseView {

    void initDataSuccess(BaseResponse<SchoolRatingHomeBean> data);

    void initDataFailed(String errorMsg);
}
