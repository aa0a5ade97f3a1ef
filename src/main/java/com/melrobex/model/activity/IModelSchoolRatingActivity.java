/*
 * Declares one call that submits a comment on a school rating from a parameter map.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

/**
 * 学校评分
 */

public interface IModelSchoolRatingActivity {
    Observable<BaseResponse> commentSchoolRating(Map<String,String>params);
}
