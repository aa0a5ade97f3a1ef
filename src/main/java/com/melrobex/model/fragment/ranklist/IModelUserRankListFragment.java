/*
 * Declares the model call that fetches the user ranking as an Observable of a wrapped UserRank
 * list, built from request parameters.
 */
package com.melrobex.model.fragment.ranklist;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UserRank;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelUserRankListFragment {
    Observable<BaseResponse<List<UserRank>>> getUserRank(Map<String, String> params);
}
