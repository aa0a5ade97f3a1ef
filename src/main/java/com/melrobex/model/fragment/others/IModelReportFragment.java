package com.melrobex.model.fragment.others;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

/**
 * 举报 mvp 中的 iModel
 */
public interface IModelReportFragment {

    /**
     * 提交举报
     *
     * @param params
     * @return
     */
    Observable<BaseResponse> getReport(Map<String, String> params);
}
