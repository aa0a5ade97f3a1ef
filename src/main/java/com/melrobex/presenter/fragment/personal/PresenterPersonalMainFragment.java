/*
 * Drives a personal main screen: it loads a PersonalMainBean summary through PersonalModel and
 * sends add-friend requests through IMModel. The two model fields are typed by separate nested
 * interfaces of IModelPersonalMainFragment, so each method reaches only its own model. Requests
 * join the inherited composite subscription, so they can be cancelled together.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PersonalMainBean;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.IMModel;
import com.melrobex.model.data.PersonalModel;
import com.melrobex.model.fragment.personal.IModelPersonalMainFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewPersonalMainFragment;

import java.util.Map;

public class PresenterPersonalMainFragment extends BasePresenter<IViewPersonalMainFragment> {
    private IModelPersonalMainFragment.Personal model;
    private IModelPersonalMainFragment.IM imModel;

    public PresenterPersonalMainFragment(IViewPersonalMainFragment iview) {
        attachView(iview);
        model = new PersonalModel();
        imModel = new IMModel();
    }

    /**
     * Success hands the full response to getDataSuccess, a throwable goes to onInitError, and a
     * failed result's info goes to getDataFailed.
     */
    public void initData(Map<String, String> params) {
        mCompositeSubscription.add(model.getPersonalMain(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<PersonalMainBean>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<PersonalMainBean> response) {
                getMvpView().getDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getDataFailed(info);
            }
        })));
    }

    /**
     * The request is sent, but every listener callback is empty, so the view hears nothing of
     * success, failure or error.
     */
    public void addFriend(Map<String, String> param){
        mCompositeSubscription.add(imModel.addFriend(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener(){

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultSuccessed(BaseResponse response) {

            }

            @Override
            public void onResultFailded(String info) {

            }
        })));
    }
}
