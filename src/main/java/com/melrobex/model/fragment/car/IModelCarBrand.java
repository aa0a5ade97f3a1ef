package com.melrobex.model.fragment.car;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Brand;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 车品牌 mvp 中的 model
 */
public interface IModelCarBrand {

    /**
     * 获取车品牌
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Brand>>> getBrands(Map<String, String> params);

}
