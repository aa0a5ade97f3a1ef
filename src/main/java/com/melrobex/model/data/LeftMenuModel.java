/*
 * Wraps four RequestClient calls for the left menu: fetching its ad data, submitting a location,
 * updating the school and reporting daily activity. Each forwards the caller's map and returns an
 * Observable subscribed on io and observed on the Android main thread.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.LeftMenuBean;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.IModelLeftMenuFragment;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LeftMenuModel implements IModelLeftMenuFragment {
	@Override
	public Observable<BaseResponse<LeftMenuBean>> getLeftMenuAd(Map<String, String> queryMap) {
		return RequestClient.getClient().getLeftMenuAd(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

    /**
     * submitLocation and submitDailyactive return a plain BaseResponse, so callers get only the
     * result code and info, with no typed payload.
     */
    @Override
    public Observable<BaseResponse> submitLocation(Map<String, String> queryMap) {
        return RequestClient.getClient().submitLocation(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The response is typed with a User payload, unlike the two submit calls.
     */
    @Override
    public Observable<BaseResponse<User>> updateSchool(Map<String, String> queryMap) {
        return RequestClient.getClient().updateSchool(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> submitDailyactive(Map<String, String> queryMap) {
        return RequestClient.getClient().submitDailyactive(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
