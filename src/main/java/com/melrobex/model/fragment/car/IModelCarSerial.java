package com.melrobex.model.fragment.car;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Serial;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 车系 mvp 中的 model
 */
public interface IModelCarSerial {

    /**
     * 获取车系
     *
     * @param params
     * @return
     */
    Observable<BaseResponse<List<Serial>>> getSerials(Map<String, String> params);

}
