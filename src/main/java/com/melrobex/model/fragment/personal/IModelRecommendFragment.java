package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

/**
 * 推荐 mvp 中的 model
 */
public interface IModelRecommendFragment {

    /**
     * 推荐
     *
     * @param params
     * @return
     */
    Observable<BaseResponse> recommend(Map<String, String> params);
}
