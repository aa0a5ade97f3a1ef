package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 我的回复 mvp 中的 model
 */
public interface IModelMyReplyFragment {

    /**
     * 获取我的回复列表
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Question>>> getMyReply(Map<String, String> params);
}
