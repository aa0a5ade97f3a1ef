/*
 * Drives the login screen through a UserModel, and adds each request's subscription to
 * mCompositeSubscription from the base presenter. For login and bind-info, a successful server
 * reply whose User reports isLogin() is followed by an IM login through loginIM. The view hears of
 * success only after that IM callback succeeds. Sending a verify code chains two requests: a key
 * fetch, whose access token feeds the signed parameters of the send request. logoutIM forwards
 * straight to the model.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelLoginActivity;
import com.melrobex.model.data.UserModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewLoginActivity;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.MD5Util;
import com.melrobex.util.ResourcesUtil;
import com.tencent.TIMCallBack;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PresenterLoginActivity extends BasePresenter<IViewLoginActivity> {
    /**
     * Typed as the login interface but backed by the UserModel made in the constructor; every
     * request and the IM login and logout go through it.
     */
    IModelLoginActivity imodel;

    public PresenterLoginActivity(IViewLoginActivity iView) {
        // The view is attached before the model exists or any request can start, since every
        // callback reaches it through getMvpView().
        attachView(iView);
        this.imodel = new UserModel();
    }

    public void login(Map<String, String> params) {
        mCompositeSubscription.add(imodel.login(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {

                    @Override
                    public void onStart() {
                        // Runs when the subscription starts, before any reply arrives, so the view
                        // can show progress.
                        getMvpView().loginStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing error is reported twice: as a generic init error,
                        // and as a login failure with no message so the view also leaves its login
                        // state.
                        getMvpView().onInitError(e);
                        getMvpView().loginFailded(null);
                    }

                    @Override
                    public void onResultSuccessed(final BaseResponse<User> response) {
                        //相应成功
                        //1.登录IM
                        User loginUser = response.getDatas();
                        LogUtil.e(String.valueOf(loginUser));
                        // A reply counted as a success but carrying no user, or a user whose
                        // isLogin() is false, ends as a failure with no message. Only a logged-in
                        // user goes on to the IM login.
                        if (loginUser != null && loginUser.isLogin()) {
                            imodel.loginIM(loginUser, new TIMCallBack() {

                                @Override
                                public void onSuccess() {
                                    // The server response is handed to the view only here, so a
                                    // user is reported logged in only when the IM login also
                                    // succeeded.
                                    getMvpView().loginSuccessed(response);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    // The IM error code is only logged; the view receives just the
                                    // IM error text.
                                    LogUtil.e("+++" + i);
                                    getMvpView().loginFailded(s);
                                }
                            });

                        } else {
                            getMvpView().loginFailded(null);
                        }
                    }

                    @Override
                    public void onResultFailded(String info) {
                        // The server's failure text is passed on unchanged.
                        getMvpView().loginFailded(info);
                    }
                })));
    }

    public void sendVerifyCode(final Map<String, String> params) {
        // getKey runs first, and flatMap starts the send request only after its reply arrives, so
        // each send uses the token from that key reply.
        mCompositeSubscription.add(imodel.getKey(params).flatMap(new Func1<BaseResponse<VerifyCode>, Observable<BaseResponse<VerifyCode>>>() {
            @Override
            public Observable<BaseResponse<VerifyCode>> call(BaseResponse<VerifyCode> verifyCodeBaseResponse) {
                // Whole seconds since the epoch as a decimal string; for example 1234567890123 ms
                // gives "1234567890".
                String stamp = Long.toString(System.currentTimeMillis() / 1000);
                // Reads the token from the key reply's data; an exception thrown here, such as
                // from a null getDatas(), ends the chain in onError below.
                String decode = EncodeUtil.Decode(EncodeUtil.m_strKey, verifyCodeBaseResponse.getDatas().getAccessToken());

                // The caller's map is changed in place: stamp, decode and code are added,
                // replacing any keys with the same names, and that same map is sent on.
                params.put("stamp",stamp);
                params.put("decode",decode);
                // code is the MD5 of the decoded token followed by the stamp, so it changes
                // whenever the stamp's second changes.
                params.put("code", MD5Util.MD5(decode+stamp));

                return imodel.sendVerifyCode(params);
            }
        }).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<VerifyCode>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any error in either request, or while building the parameters, is shown
                        // as the fixed network-error string rather than the exception's text.
                        getMvpView().getVerifyCodeFailed(ResourcesUtil.getString(com.melrobex.R.string.error_net));
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<VerifyCode> response) {
                        getMvpView().getVerifyCodeSuccess(response.getDatas());
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().getVerifyCodeFailed(info);
                    }
                })));
    }

    public void getBindInfo(Map<String, String> params) {
        // Follows the same IM-gated flow as login, but every failure path except onError calls
        // getBindInfoFailded() with no message, so the server or IM error text is dropped.
        mCompositeSubscription.add(imodel.getBindInfo(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {

                    @Override
                    public void onStart() {
                        getMvpView().getBindInfoStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                        // onError alone uses getBindInfoError(null), a different callback from the
                        // one the other failure paths use.
                        getMvpView().getBindInfoError(null);
                    }

                    @Override
                    public void onResultSuccessed(final BaseResponse<User> response) {
                        //相应成功
                        //1.登录IM
                        User loginUser = response.getDatas();
                        if (loginUser != null && loginUser.isLogin()) {
                            imodel.loginIM(loginUser, new TIMCallBack() {

                                @Override
                                public void onSuccess() {
                                    getMvpView().getBindInfoSuccessed(response);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    getMvpView().getBindInfoFailded();
                                }
                            });

                        } else {
                            getMvpView().getBindInfoFailded();
                        }
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().getBindInfoFailded();
                    }
                })));
    }

    //登出IM
    public void logoutIM() {
        // Forwards with no callback, so the view is not told the result.
        imodel.logoutIM();
    }

}
