/*
 * Updates the user's real name. updateName sends the caller's parameters to the model's
 * updateRealName call and passes the request's start, error and result to the attached view's
 * real-name callbacks. The constructor attaches the view and creates the UserModel, which must
 * happen before updateName is used.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UserModel;
import com.melrobex.model.fragment.personal.IModelPersonalCenterFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewChangeRealNameFragment;

import java.util.Map;

public class PresenterChangeRealNameFragment extends BasePresenter<IViewChangeRealNameFragment> {
    private IModelPersonalCenterFragment model;

    public PresenterChangeRealNameFragment(IViewChangeRealNameFragment iview) {
        super();
        attachView(iview);
        model = new UserModel();
    }

    public void updateName(Map<String, String> params) {
        // The request is registered in mCompositeSubscription so that unsubscribing the composite
        // cancels it. With no onCompleted override, the view learns the request has ended only
        // through the error, success or failure callbacks.
        mCompositeSubscription.add(
                model.updateRealName(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                    @Override
                    public void onStart() {
                        // The start callback passes a please-wait message for the view to display.
                        getMvpView().onChangeRealNameStart("正在修改,请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error reaches the view only as onInitError; onChangeRealNameFailed
                        // receives only the info string from the listener.
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<User> response) {
                        getMvpView().onChangeRealNameSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onChangeRealNameFailed(info);
                    }
                }))
        );
    }
}
