/*
 * Fetches agreement content and passes the result to the attached view. The constructor binds the
 * view and a SettingModel before getAgreement can be called. getAgreement checks the network
 * first, sends the request, and turns its outcome into one of three view callbacks.
 */
package com.melrobex.presenter.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SettingModel;
import com.melrobex.model.fragment.setting.IModelAgreementFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.setting.IViewAgreementFragment;
import com.melrobex.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议模块Presenter
 */
public class PresenterAgreementFragment extends BasePresenter<IViewAgreementFragment> {
    private IModelAgreementFragment imodel;
    public PresenterAgreementFragment(IViewAgreementFragment iview) {
        attachView(iview);
        imodel=new SettingModel();
    }
    public void  getAgreement() {
        // With no network, the request is never sent and the view gets only a message, not a
        // result callback.
        if (!NetUtil.isHasNetWork()) {
            getMvpView().showMessage("网络异常");
            return;
        }
        // The request carries no parameters, so the map stays empty.
        Map<String, String> params = new HashMap<>();
        // Adding the subscription to mCompositeSubscription lets it be unsubscribed together with
        // the presenter's other requests.
        mCompositeSubscription.add(imodel.getAgreement(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        getMvpView().onSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onFaided(info);
                    }


                })));
    }
}
