package com.melrobex.model.fragment.others;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

/**
 * 申请顾问 mvp 中的 model
 */
public interface IModelApplyAdviserFragment {

    /**
     * 申请顾问
     *
     * @param submitParams
     * @return
     */
    Observable<BaseResponse> getApplyAdviser(Map<String, String> submitParams);
}
