/*
 * Sends a set-password request through a UserModel and passes each stage of the subscriber to the
 * view: start, completion, success with the server response, and failure. A failure with an empty
 * message is not shown, and transport errors go only to onInitError.
 */
package com.melrobex.presenter.activity;

import android.text.TextUtils;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelSetPasswordActivity;
import com.melrobex.model.data.UserModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewSetPasswordActivity;

import java.util.Map;

public class PresenterSetPasswordActivity extends BasePresenter<IViewSetPasswordActivity> {
    IModelSetPasswordActivity imodel;

    public PresenterSetPasswordActivity(IViewSetPasswordActivity iView) {
        attachView(iView);
        this.imodel = new UserModel();
    }

    public void setPassword(Map<String, String> params) {
        mCompositeSubscription.add(imodel.setPassword(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {

                        @Override
                        public void onStart() {
                            getMvpView().setPasswordStart();
                        }

                        @Override
                        public void onCompleted() {
                            // Comes from the stream's completion, which RxJava does not signal
                            // after onError, so the view gets no completion call on a transport
                            // error.
                            getMvpView().setPasswordCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error is not routed to setPasswordFailded.
                            getMvpView().onInitError(e);
                        }

                        @Override
                        public void onResultSuccessed(BaseResponse<User> response) {
                            getMvpView().setPasswordSuccessed(response);
                        }

                        @Override
                        public void onResultFailded(String info) {
                            // TextUtils.isEmpty treats null and "" alike, so a failure with no
                            // text leaves the view without any failure callback.
                            if(!TextUtils.isEmpty(info))
                                getMvpView().setPasswordFailded(info);
                        }
                    }))
        );
    }
}
