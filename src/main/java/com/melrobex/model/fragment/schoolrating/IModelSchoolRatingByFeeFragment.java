/*
 * Model contract for school ratings grouped by fee. It yields a wrapped list of SchoolRatingType
 * groups, each holding SchoolRating items. It also offers commentRatingLike, whose response
 * carries no typed payload.
 */
package com.melrobex.model.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelSchoolRatingByFeeFragment {

    Observable<BaseResponse<List<SchoolRatingType<SchoolRating>>>> getSchoolRatingByFee(Map<String, String> params);

    Observable<BaseResponse> commentRatingLike(Map<String, String> params);
}
