/*
 * Model call that submits feedback; its response carries no typed payload.
 */
package com.melrobex.model.fragment.setting;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

public interface IModelFeedbackFragment {
    Observable<BaseResponse> submitFeedback(Map<String, String> params);
}
