package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;

import java.util.Map;

import rx.Observable;

/**
 * 奖品兑换 mvp 中的 model
 */
public interface IModelExchangeFragment {

    /**
     * 兑换商品
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<User>> exchangeCommdity(Map<String, String> params);
}
