package com.melrobex.model.fragment.ask;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 问答 首页  mvp 中的 model
 */
public interface IModelAskListFragment {

    /**
     * 获取问答列表
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Question>>> getAskList(Map<String, String> params);
}
