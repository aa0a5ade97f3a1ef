/*
 * One-method model contract that returns the points mall commodity list reactively.
 */
package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.CommodityBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 积分商城 mvp 中的 model
 */
public interface IModelMallFragment {

    /**
     * Request fields go in the string map, and the commodities arrive wrapped in BaseResponse.
     */
    Observable<BaseResponse<List<CommodityBean>>> getCommodityBean(Map<String, String> params);
}
