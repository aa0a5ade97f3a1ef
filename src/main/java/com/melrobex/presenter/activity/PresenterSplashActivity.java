/*
 * Restores a session at app start. autoLogin picks one of two model requests, and when the server
 * returns a logged-in user it logs that user into IM before telling the view the data is ready.
 * Success reaches the view only after both steps succeed. A failure along the way calls
 * onInitDataFailed with the server's info when there is one, or null otherwise.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelSplashActivity;
import com.melrobex.model.data.UserModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewSplashActivity;
import com.tencent.TIMCallBack;

import java.util.Map;

import rx.Observable;

public class PresenterSplashActivity extends BasePresenter<IViewSplashActivity> {
    private IModelSplashActivity loginModel;


    public PresenterSplashActivity(IViewSplashActivity iView) {
        attachView(iView);
        loginModel = new UserModel();
    }

    /**
     * 自动登录
     */
    public void autoLogin(boolean flage, Map<String, String> param) {
        Observable<BaseResponse<User>> login;
        // With flage true, getBindInfo is requested; otherwise a normal login request is sent,
        // both with the same param map.
        if (flage) {
            login = loginModel.getBindInfo(param);
        } else {
            login = loginModel.login(param);
        }
        mCompositeSubscription.add(login.subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(final BaseResponse<User> response) {
                //如果成功,登录IM
                User user = response.getDatas();
                // A null user and a user whose isLogin() is false both end at
                // onInitDataFailed(null) without any IM login attempt.
                if (null != user && user.isLogin()) {
                    loginModel.loginIM(user, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            // Both IM callbacks check the view for null before using it. The error
                            // code and message are dropped, and the view gets null.
                            if (getMvpView() != null)
                                getMvpView().onInitDataFailed(null);
                        }

                        @Override
                        public void onSuccess() {
                            if (getMvpView() != null)
                                getMvpView().onInitDataSuccess(response);
                        }
                    });
                } else {
                    getMvpView().onInitDataFailed(null);
                }
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().onInitDataFailed(info);
            }
        })));
    }

    /**
     * 退出IM
     */
    public void logoutIM() {
        loginModel.logoutIM();
    }
}
