/*
 * Delivers the loaded City list, or an error message, to the city-selection view.
 */
package com.melrobex.ui.iview.activity;

import com.melrobex.domian.City;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewSetCityActivity extends IMvpBaseView {

    void getCitySuccessed(List<City> result);

    void getCityFailded(String errorMsg);
}
