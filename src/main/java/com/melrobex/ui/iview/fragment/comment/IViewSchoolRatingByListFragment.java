/*
 * Declares paged callbacks for ratings that are grouped as SchoolRatingType entries wrapping
 * SchoolRating.
 */
package com.melrobex.ui.iview.fragment.comment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSchoolRatingByListFragment extends IMvpBaseView {
    /**
     * Both success methods take the same nested list type, so the initial page and later pages
     * share one element shape.
     */
    public void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response);
    public void initDataFailed(String msg);
    public void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response);
    public void loadMoreFailed(String msg);
}
