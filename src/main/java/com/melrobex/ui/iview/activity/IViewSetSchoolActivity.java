/*
 * Callbacks to the school-selection view: the loaded School list or an error, a wait dialog to
 * show and hide, and the outcome of adding a school.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.School;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSetSchoolActivity extends IMvpBaseView {



    /**
     * The School list arrives still wrapped in its BaseResponse.
     */
    void getSchoolSuccessed(BaseResponse<List<School>> result);

    void getSchoolFailded(String errorMsg);

    void showWaitDialog(String message);

    void hideWaitDialog();

    void onAddSchoolSuccess(BaseResponse addSchoolResponse);

    void onAddSchoolFailed(String errorMsg);


}
