/*
 * Handles the change-phone screen, which makes two kinds of request. sendVerifyCode first fetches
 * a key with getKey. It then decodes the returned access token, adds a timestamp, the decoded
 * value and a hash of both to the caller's map, and calls the model's sendVerifyCode. changePhone
 * is a single request whose progress and result go to the view's change-phone callbacks.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.VerifyCode;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UserModel;
import com.melrobex.model.fragment.personal.IModelChangePhoneFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewChangePhoneFragment;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.MD5Util;
import com.melrobex.util.ResourcesUtil;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class PresenterChangePhoneFragment extends BasePresenter<IViewChangePhoneFragment> {
    /**
     * A UserModel serves both flows: getKey, sendVerifyCode and changePhone.
     */
    private IModelChangePhoneFragment model;


    public PresenterChangePhoneFragment(IViewChangePhoneFragment iview) {
        super();
        attachView(iview);
        model = new UserModel();
    }

    /**
     * params is final because the flatMap function writes into it. The caller's own map is changed
     * and keeps the stamp, decode and code entries afterwards.
     */
    public void sendVerifyCode(final Map<String, String> params) {
        // flatMap chains the two requests in order: sendVerifyCode runs only after getKey emits.
        // An error from getKey, or an exception thrown inside call, goes to onError below and the
        // second request is not made.
        Subscription s = model.getKey(params).flatMap(new Func1<BaseResponse<VerifyCode>, Observable<BaseResponse<VerifyCode>>>() {

            @Override
            public Observable<BaseResponse<VerifyCode>> call(BaseResponse<VerifyCode> verifyCodeBaseResponse) {
                // Whole seconds since the epoch as a decimal string; for example 1234567 ms
                // becomes "1234".
                String stamp = Long.toString((System.currentTimeMillis()) / 1000);
                // Takes getDatas().getAccessToken() from the key response and passes it, together
                // with EncodeUtil.m_strKey, to EncodeUtil.Decode. A response with no datas throws
                // here, and the failure ends in onError.
                String decode = EncodeUtil.Decode(EncodeUtil.m_strKey, verifyCodeBaseResponse.getDatas().getAccessToken());
                params.put("stamp", stamp);
                params.put("decode", decode);
                // code is MD5Util.MD5 applied to the decoded value followed directly by the stamp,
                // so it must be built from the same two strings that were just put into the map.
                params.put("code", MD5Util.MD5(decode + stamp));
                return model.sendVerifyCode(params);
            }
        }).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<VerifyCode>() {

            @Override
            public void onError(Throwable e) {
                // The view gets both the throwable and a getVerifyCodeFailed call carrying the
                // error_net string resource, so the verify-code UI also sees a failure when the
                // request fails at the network level.
                getMvpView().onInitError(e);
                getMvpView().getVerifyCodeFailed(ResourcesUtil.getString(R.string.error_net));
            }

            @Override
            public void onResultSuccessed(BaseResponse<VerifyCode> response) {
                // Only the VerifyCode payload, not the whole response, is passed to the view.
                getMvpView().getVerifyCodeSuccess(response.getDatas());
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getVerifyCodeFailed(info);
            }

        }));
        // The subscription covers the whole chain, so cancelling it through mCompositeSubscription
        // also stops the sendVerifyCode call if it has not run yet.
        mCompositeSubscription.add(s);
    }

    public void changePhone(Map<String, String> params) {
        mCompositeSubscription.add(
                model.changePhone(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onStart() {
                        // The view is told the submission has started before the request runs.
                        getMvpView().onChangePhoneStart("正在提交...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                        // As in sendVerifyCode, an error also leads to onChangePhoneFailed, here
                        // with a fixed message asking the user to retry later, so the change-phone
                        // flow gets a failure callback on that path too.
                        getMvpView().onChangePhoneFailed("网络视乎不太给力,请稍后重试");
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        getMvpView().onChangePhoneSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onChangePhoneFailed(info);
                    }
                }))
        );
    }
}
