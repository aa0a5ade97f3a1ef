/*
 * Fetches car brand and serial lists for the car fragments by forwarding the parameter map to
 * RequestClient, running the request on the io scheduler and delivering the wrapped list on the
 * Android main thread.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Brand;
import com.melrobex.domian.Serial;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.car.IModelCarBrand;
import com.melrobex.model.fragment.car.IModelCarSerial;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModel implements IModelCarBrand, IModelCarSerial {
    /**
     * Uses the client's getBrans call; emits a BaseResponse wrapping the Brand list.
     */
    @Override
    public Observable<BaseResponse<List<Brand>>> getBrands(Map<String, String> params) {
        return RequestClient.getClient()
                .getBrans(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the client's getSerial call; the map selects which Serial entries come back.
     */
    @Override
    public Observable<BaseResponse<List<Serial>>> getSerials(Map<String, String> params) {
        return RequestClient.getClient()
                .getSerial(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
