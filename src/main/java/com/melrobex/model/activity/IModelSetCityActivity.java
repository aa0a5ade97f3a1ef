/*
 * Declares one call that loads a list of City entries, filtered by whatever the parameter map
 * carries.
 */
package com.melrobex.model.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IModelSetCityActivity {
    Observable<BaseResponse<List<City>>>getCitys(Map<String, String> params);
}
