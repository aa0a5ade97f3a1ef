/*
 * Model contract for two submissions, a like and a tease, both answered with an untyped
 * BaseResponse.
 */
package com.melrobex.model.fragment.setting;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

public interface IModelLikeFragment {
    Observable<BaseResponse> submitlike(Map<String, String> params);
    Observable<BaseResponse> submitTease(Map<String, String> params);
}
