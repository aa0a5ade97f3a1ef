package com.melrobex.model.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 秀秀 mvp 中的 model
 */
public interface IModelShowFragment {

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
