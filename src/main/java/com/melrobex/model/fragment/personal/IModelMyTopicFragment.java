package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 我的话题 mvp 中的 model
 */
public interface IModelMyTopicFragment {

    /**
     * 获取我的话题列表
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Question>>> getMyTopic(Map<String, String> params);
}
