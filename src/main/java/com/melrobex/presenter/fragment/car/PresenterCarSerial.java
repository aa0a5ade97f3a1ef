/*
 * Requests a list of Serial items from CarModel.getSerials and passes the outcome to the attached
 * view. A thrown error goes to onInitError, a successful response to getSerialSuccess and a
 * failure message to getSerialFaid. The subscription is kept in the inherited
 * mCompositeSubscription.
 */
package com.melrobex.presenter.fragment.car;

import android.util.Log;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Serial;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.CarModel;
import com.melrobex.model.fragment.car.IModelCarSerial;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.car.IViewCarSerial;

import java.util.List;
import java.util.Map;

/**
 * 描述:汽车型号Fragment的Presenter层
 */

public class PresenterCarSerial extends BasePresenter<IViewCarSerial> {

    /**
     * Declared as IModelCarSerial but built as CarModel, the same concrete class PresenterCarBrand
     * uses for brands.
     */
    private IModelCarSerial model;

    public PresenterCarSerial(IViewCarSerial iview) {
        attachView(iview);
        model = new CarModel();
    }

    public void getSerial(Map<String, String> params) {
        Log.d("123", "getSerial");
        // params reaches getSerials unchanged, so which serials come back depends only on what the
        // caller puts in the map.
        mCompositeSubscription.add(model.getSerials(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Serial>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Serial>> response) {
                getMvpView().getSerialSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getSerialFaid(info);
            }
        })));
    }

}
