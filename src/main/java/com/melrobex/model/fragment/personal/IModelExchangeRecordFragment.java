package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ExchangeRecordBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 兑换记录 mvp 中的 model
 */
public interface IModelExchangeRecordFragment {

    /**
     * 兑换记录
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<ExchangeRecordBean>>> getOrderList(Map<String, String> params);
}
