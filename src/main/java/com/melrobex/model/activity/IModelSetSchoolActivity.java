/*
 * Declares two school-setting calls: load a list of School entries for the given parameters, and
 * add a school, each returning an Observable.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.School;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelSetSchoolActivity {
    Observable<BaseResponse<List<School>>>getSchoolsById(Map<String, String> params);

    Observable<BaseResponse> addSchool(Map<String, String> params);
}
