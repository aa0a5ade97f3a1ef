/*
 * Declares the model call that fetches the adviser ranking as an Observable of a wrapped UserRank
 * list, built from request parameters.
 */
package com.melrobex.model.fragment.ranklist;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UserRank;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelAdviserRankFragment {
    Observable<BaseResponse<List<UserRank>>> getAdviserRank(Map<String, String> params);
}
