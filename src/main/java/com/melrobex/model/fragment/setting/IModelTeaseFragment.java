/*
 * Model call that submits a tease; its response carries no typed payload.
 */
package com.melrobex.model.fragment.setting;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

public interface IModelTeaseFragment {
    Observable<BaseResponse> submitTease(Map<String, String> params);
}
