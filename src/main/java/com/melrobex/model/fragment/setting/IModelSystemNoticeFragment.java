/*
 * Model call returning a wrapped list of SystemNotice entries for the system notice screen,
 * parameterised by a string map.
 */
package com.melrobex.model.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SystemNotice;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelSystemNoticeFragment {
    Observable<BaseResponse<List<SystemNotice>>> getSystemNoticeList(Map<String, String> params);
}
