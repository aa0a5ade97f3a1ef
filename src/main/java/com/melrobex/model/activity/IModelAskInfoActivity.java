/*
 * Declares the calls behind a question detail view: load one Question from the parameters, then
 * submit a reply or a like; AskModel implements them.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;

import java.util.Map;

import rx.Observable;

public interface IModelAskInfoActivity {
    Observable<BaseResponse<Question>> getAskById(Map<String, String> params);
    Observable<BaseResponse> sumitReply(Map<String, String> params);
    Observable<BaseResponse> sumitLike(Map<String, String> params);
}
