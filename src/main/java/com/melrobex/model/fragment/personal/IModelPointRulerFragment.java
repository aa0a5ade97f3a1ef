/*
 * One-method model contract that returns the points rule list reactively.
 */
package com.melrobex.model.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PointRulerBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 积分规则 mvp 中的 mode
 */
public interface IModelPointRulerFragment {

    /**
     * Request fields go in the string map, and the rules arrive wrapped in BaseResponse.
     */
    Observable<BaseResponse<List<PointRulerBean>>> getPointRuler(Map<String, String> params);
}
