/*
 * Changes the user's nickname. updateNickName passes the caller's parameters to the model's
 * updateNickName call and relays the request's start and outcome to the attached view's nickname
 * callbacks. The UserModel is created in the constructor together with attaching the view, so both
 * exist before the first update.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UserModel;
import com.melrobex.model.fragment.personal.IModelPersonalCenterFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewChangeNickNameFragment;

import java.util.Map;

public class PresenterChangeNickNameFragment extends BasePresenter<IViewChangeNickNameFragment> {
    private IModelPersonalCenterFragment model;

    public PresenterChangeNickNameFragment(IViewChangeNickNameFragment iview) {
        super();
        attachView(iview);
        model = new UserModel();
    }

    public void updateNickName(Map<String, String> params) {
        // The subscription is registered in mCompositeSubscription, so it can be cancelled with
        // the presenter's other requests when that composite is unsubscribed.
        mCompositeSubscription.add(model.updateNickName(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {

                    @Override
                    public void onStart() {
                        // The start callback carries a message telling the user the nickname is
                        // being changed; displaying it is left to the view.
                        getMvpView().onChangeNickNameStart("正在修改昵称,请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error reaches the view only through onInitError;
                        // onChangeNickNameFailed is called only with the info string from the
                        // listener.
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<User> response) {
                        getMvpView().onChangeNickNameSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onChangeNickNameFailed(info);
                    }
                }))
        );
    }
}
