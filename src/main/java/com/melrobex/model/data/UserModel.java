/*
 * Handles login, account binding, IM sign-in and sign-out, and profile updates for the user
 * screens. Most methods pass their parameter map to a RequestClient call and return its
 * Observable, subscribed on an io thread and observed on the Android main thread. The IM methods
 * work differently: they call the TIM libraries directly and report through a TIMCallBack or not
 * at all, never through an Observable. The class has no fields, so calls share no state here.
 */
package com.melrobex.model.data;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.City;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.melrobex.http.RequestClient;
import com.melrobex.model.activity.IModelLoginActivity;
import com.melrobex.model.activity.IModelLoginBindActivity;
import com.melrobex.model.activity.IModelSetCityActivity;
import com.melrobex.model.activity.IModelSetPasswordActivity;
import com.melrobex.model.activity.IModelSetSchoolActivity;
import com.melrobex.model.activity.IModelSetUserInfoActivity;
import com.melrobex.model.activity.IModelSplashActivity;
import com.melrobex.model.fragment.personal.IModelChangePhoneFragment;
import com.melrobex.model.fragment.personal.IModelPersonalCenterFragment;
import com.melrobex.model.fragment.personal.IModelRecommendFragment;
import com.melrobex.util.LogUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserModel implements IModelSetSchoolActivity, IModelSplashActivity, IModelLoginActivity, IModelPersonalCenterFragment, IModelSetPasswordActivity, IModelSetUserInfoActivity.SetUserInfo, IModelSetCityActivity, IModelLoginBindActivity, IModelRecommendFragment, IModelChangePhoneFragment {


    /**
     * getKey and sendVerifyCode both yield a VerifyCode payload but use different endpoints;
     * sendVerifyCode forwards to RequestClient.verifyCode.
     */
    @Override
    public Observable<BaseResponse<VerifyCode>> getKey(Map<String, String> params) {
        return RequestClient.getClient().getKey(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<VerifyCode>> sendVerifyCode(Map<String, String> params) {
        return RequestClient.getClient().verifyCode(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * loginIM takes a User and reads its IM id and signature, so the User in this call's reply can
     * be passed to it.
     */
    @Override
    public Observable<BaseResponse<User>> login(Map<String, String> params) {
        return RequestClient.getClient().login(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * user must be non-null, because its IM id is read for the log line first. The IM id and user
     * signature then go to LoginBusiness.loginIm, and the outcome arrives only through callBack.
     */
    @Override
    public void loginIM(User user, TIMCallBack callBack) {
        LogUtil.e("ser" + user.getIM_id());
        LoginBusiness.loginIm(user.getIM_id(), user.getUsersig(), callBack);
    }

    /**
     * A null callBack selects the no-argument TIMManager logout, so a caller can sign out without
     * being told the result.
     */
    public void logoutIM(TIMCallBack callBack) {
        if (callBack != null) {
            TIMManager.getInstance().logout(callBack);
        } else {
            TIMManager.getInstance().logout();
        }
    }

    /**
     * The interface's logout takes no callback and always uses the no-argument form, the same as
     * logoutIM(null).
     */
    @Override
    public void logoutIM() {
        TIMManager.getInstance().logout();
    }

    /**
     * loginBind and getBindInfo both return a User payload, as login does.
     */
    @Override
    public Observable<BaseResponse<User>> loginBind(Map<String, String> params) {
        return RequestClient.getClient().loginBind(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> getBindInfo(Map<String, String> params) {
        return RequestClient.getClient().getBindInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * setPassword also replies with the User, and getHeaderList below replies with a plain String
     * list.
     */
    @Override
    public Observable<BaseResponse<User>> setPassword(@FieldMap Map<String, String> params) {
        return RequestClient.getClient().setPassword(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<List<String>>> getHeaderList(@FieldMap Map<String, String> params) {
        return RequestClient.getClient().getHeaderList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each profile update returns the User as the reply data. Some forward under other names:
     * updateRealName to updateName, updateCar to updateCarBranch and updateCareCarType to
     * updateCarType.
     */
    @Override
    public Observable<BaseResponse<User>> updateHeader(Map<String, String> params) {
        return RequestClient.getClient().updateHeader(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateNickName(Map<String, String> params) {
        return RequestClient.getClient().updateNickName(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateRealName(Map<String, String> params) {
        return RequestClient.getClient().updateName(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateSex(Map<String, String> params) {
        return RequestClient.getClient().updateSex(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateAge(Map<String, String> params) {
        return RequestClient.getClient().updateAge(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateCar(Map<String, String> params) {
        return RequestClient.getClient().updateCarBranch(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateCareCarType(Map<String, String> params) {
        return RequestClient.getClient().updateCarType(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateCity(Map<String, String> params) {
        return RequestClient.getClient().updateCity(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> updateSchool(Map<String, String> params) {
        return RequestClient.getClient().updateSchool(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<User>> setIsSchool(Map<String, String> params) {
        return RequestClient.getClient().setIsSchool(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getCitys returns a City list and getSchoolsById returns a School list; addSchool below
     * returns only the untyped BaseResponse.
     */
    @Override
    public Observable<BaseResponse<List<City>>> getCitys(Map<String, String> params) {
        return RequestClient.getClient().getCitys(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<List<School>>> getSchoolsById(Map<String, String> params) {
        return RequestClient.getClient().getSchoolsById(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> addSchool(Map<String, String> params) {
        return RequestClient.getClient().addSchool(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<Integer>> getIntegra(Map<String, String> params) {
        return RequestClient.getClient().getIntegra(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * recommend and changePhone return the untyped BaseResponse, so only the status of the reply
     * is typed.
     */
    @Override
    public Observable<BaseResponse> recommend(Map<String, String> params) {
        return RequestClient.getClient().recommend(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> changePhone(Map<String, String> params) {
        return RequestClient.getClient().changePhone(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
