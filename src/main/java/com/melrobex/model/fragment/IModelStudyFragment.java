/*
 * Model contract for a study screen; each method takes a string parameter map and returns an
 * RxJava Observable of a BaseResponse.
 */
package com.melrobex.model.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Declares the same two methods as the show fragment model.
 */
public interface IModelStudyFragment {


    /**
     * 发表评论及点赞
     *
     * @param params
     * @return
     */
    Observable<BaseResponse> commentLike(Map<String, String> params);

    /**
     * 获取动态列表
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<ShowInfo>>> getShowList(Map<String, String> params);
}
