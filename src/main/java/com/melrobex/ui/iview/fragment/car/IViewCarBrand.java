/*
 * Declares the callbacks for fetching Brand values: a BaseResponse holding the list on success, or
 * a message on failure.
 */
package com.melrobex.ui.iview.fragment.car;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Brand;
import com.melrobex.mvp.IMvpBaseView;

import java.util.List;

public interface IViewCarBrand extends IMvpBaseView {
    void getBrandSuccess(BaseResponse<List<Brand>> brandList);
    void getBrandFaid(String msg);
}
