package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 我 的问答 mvp 中的 model
 */
public interface IModelMyAskFragment {


    /**
     *我的学校
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Question>>> getMyAskAboutSchool(Map<String, String> params);
}
