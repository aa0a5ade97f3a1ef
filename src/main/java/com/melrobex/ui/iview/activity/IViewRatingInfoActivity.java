/*
 * Callbacks to the rating-detail view: the initial load and loading more of a SchoolRating
 * response, plus comment and picture-upload outcomes.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SelectPicture;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewRatingInfoActivity extends IMvpBaseView {

    void initDataSuccess(BaseResponse<SchoolRating> mResponse);

    void initDataFailed(String errorMsg);

    void loadMoreSuccess(BaseResponse<SchoolRating> mResponse);

    void loadMoreFailed(String errorMsg);

    //FOR功能区
    void commentFailed(String errorMsg);

    void commentSuccess(String errorMsg);

    /**
     * Both upload callbacks receive the SelectPicture itself, not a message, so the view is told
     * which picture the result belongs to.
     */
    void uploadFileSuccess(SelectPicture mResponse);

    void uploadFileFailed(SelectPicture mResponse);

}
