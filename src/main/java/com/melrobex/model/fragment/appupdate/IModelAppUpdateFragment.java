package com.melrobex.model.fragment.appupdate;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UpdateBean;

import java.util.Map;

import rx.Observable;

/**
 * app 更新 mvp 中的 model
 */
public interface IModelAppUpdateFragment {

    /**
     * 获取app版本号等信息
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<UpdateBean>> getVersionInfo(Map<String, String> params);
}
