/*
 * Sends report, adviser-application and school-certificate requests and records a successful
 * share, each through the matching RequestClient call with the caller's map. The returned
 * Observables subscribe on io and emit on the Android main thread.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.RequestClient;
import com.melrobex.model.fragment.IModelSchoolCertificateFragment;
import com.melrobex.model.fragment.others.IModelApplyAdviserFragment;
import com.melrobex.model.fragment.others.IModelReportFragment;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OthersModel implements IModelReportFragment, IModelApplyAdviserFragment, IModelSchoolCertificateFragment {
	@Override
	public Observable<BaseResponse> getReport(Map<String, String> map) {
		return RequestClient.getClient().getReport(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	@Override
	public Observable<BaseResponse> getApplyAdviser(Map<String, String> map) {
		return RequestClient.getClient().getApplyAdviser(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	@Override
	public Observable<BaseResponse> getSchoolCertificate(Map<String, String> queryMap) {
		return RequestClient.getClient().getSchoolCertificate(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * This is the only method here whose response is typed with a User payload; the other three
	 * return a bare BaseResponse.
	 */
	public Observable<BaseResponse<User>> shareSuccess(Map<String, String> queryMap) {
		return RequestClient.getClient().shareSuccess(queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}


}
