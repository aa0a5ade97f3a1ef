/*
 * Model contract for the school rating home screen: one parameterised call that emits a single
 * wrapped SchoolRatingHomeBean.
 */
package com.melrobex.model.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRatingHomeBean;

import java.util.Map;

import rx.Observable;

public interface IModelSchoolRatingHomeFragment {

    Observable<BaseResponse<SchoolRatingHomeBean>> getSchoolRatingHome(Map<String, String> params);

}
