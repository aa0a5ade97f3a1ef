/*
 * Model contract for school ratings grouped by star rating. Unlike the other rating contracts, its
 * groups hold SchoolRatingStar items rather than SchoolRating, and it declares no like action.
 */
package com.melrobex.model.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelSchoolRatingByRatingFragment {

    Observable<BaseResponse<List<SchoolRatingType<SchoolRatingStar>>>> getSchoolRatingByRating(Map<String, String> params);


}
