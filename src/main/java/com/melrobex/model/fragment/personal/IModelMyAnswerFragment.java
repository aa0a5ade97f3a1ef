package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 我的回答 mvp 中的 model
 */
public interface IModelMyAnswerFragment {

    /**
     * 获取我的回答列表
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Question>>> getMyAnswerList(Map<String, String> params);
}
