/*
 * Updates the user's age. updateAge sends the caller's parameters through the model's updateAge
 * call and reports start, error, success and failure to the attached view. The constructor
 * attaches the view and creates the UserModel, and it must do so before any update.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UserModel;
import com.melrobex.model.fragment.personal.IModelPersonalCenterFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewChangeAgeFragment;

import java.util.Map;

public class PresenterChangeAgeFragment extends BasePresenter<IViewChangeAgeFragment> {
    private IModelPersonalCenterFragment model;

    public PresenterChangeAgeFragment(IViewChangeAgeFragment iview) {
        super();
        attachView(iview);
        model = new UserModel();
    }

    public void updateAge(Map<String, String> params) {
        // The subscription is kept in mCompositeSubscription, so unsubscribing the composite
        // cancels it. There is no onCompleted override, so the view learns that the request has
        // ended only through onInitError, onChangeAgeSuccess or onChangeAgeFailed.
        mCompositeSubscription.add(model.updateAge(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
            @Override
            public void onStart() {
                // The view receives a wait message and decides how to show it; this presenter
                // opens no dialog itself.
                getMvpView().onChangeAgeStart("正在修改,请稍后...");
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<User> response) {
                getMvpView().onChangeAgeSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().onChangeAgeFailed(info);
            }
        })));
    }
}
