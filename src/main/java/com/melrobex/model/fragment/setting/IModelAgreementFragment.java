/*
 * Model call for the agreement screen, whose response payload is a plain String.
 */
package com.melrobex.model.fragment.setting;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

public interface IModelAgreementFragment {
    Observable<BaseResponse<String>> getAgreement(Map<String, String> params);
}
