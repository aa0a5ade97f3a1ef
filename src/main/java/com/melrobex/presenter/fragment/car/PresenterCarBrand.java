/*
 * Requests a list of Brand items from CarModel and passes the outcome to the attached view. A
 * thrown error goes to onInitError, a successful response to getBrandSuccess and a failure message
 * to getBrandFaid. The subscription is kept in the inherited mCompositeSubscription.
 */
package com.melrobex.presenter.fragment.car;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Brand;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.CarModel;
import com.melrobex.model.fragment.car.IModelCarBrand;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.car.IViewCarBrand;

import java.util.List;
import java.util.Map;

/**
 * 描述:汽车品牌Fragment的Presenter层
 */

public class PresenterCarBrand extends BasePresenter<IViewCarBrand> {

    /**
     * Typed as IModelCarBrand but built as a CarModel in the constructor.
     */
    private IModelCarBrand model;

    public PresenterCarBrand(IViewCarBrand iview) {
        attachView(iview);
        model = new CarModel();
    }

    /**
     * params is passed to the model unchanged. Calling this again adds a second subscription next
     * to any earlier one.
     */
    public void getBrands(Map<String, String> params) {
        mCompositeSubscription.add(model.getBrands(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Brand>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Brand>> response) {
                getMvpView().getBrandSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getBrandFaid(info);
            }
        })));
    }

}
