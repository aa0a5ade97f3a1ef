/*
 * Declares one call that submits a user's question tied to a school; AskModel implements it.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

public interface IModelAskSchoolActivity {
    Observable<BaseResponse> sumitMyQuestionWithShool(Map<String,String> params);
}
