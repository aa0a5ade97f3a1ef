package com.melrobex.model.fragment;

import com.melrobex.domian.BaseResponse;

import java.util.Map;

import rx.Observable;

/**
 * 根据证件查询学校 mvp 中的 model
 */
public interface IModelSchoolCertificateFragment {

    /**
     * 根据证件查询学校
     *
     * @param params
     * @return
     */
    Observable<BaseResponse> getSchoolCertificate(Map<String, String> params);
}
