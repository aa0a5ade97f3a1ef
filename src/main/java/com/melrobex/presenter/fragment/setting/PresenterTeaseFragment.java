/*
 * Sends the current user's uid through submitTease and reports the outcome to the view. The
 * constructor binds the view and a SettingModel. initData builds the single uid parameter,
 * subscribes, and routes the outcome to onTeaseSuccess, onTeaseFaided or onInitError.
 */
package com.melrobex.presenter.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SettingModel;
import com.melrobex.model.fragment.setting.IModelTeaseFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.setting.IViewTeaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 吐槽模块Presenter
 */

public class PresenterTeaseFragment extends BasePresenter<IViewTeaseFragment> {
    private IModelTeaseFragment imodel;

    public PresenterTeaseFragment(IViewTeaseFragment iview) {
        attachView(iview);
        imodel=new SettingModel();
    }
    public void  initData(){
        Map<String, String> params = new HashMap<>();
        // The uid comes from the User singleton at call time and is turned into a string for the
        // String-valued map.
        params.put("uid",""+ User.getUserInstance().getUid());
        // The subscription is kept in mCompositeSubscription. A Throwable goes to onInitError, and
        // a failure reported only as an info string goes to onTeaseFaided.
        mCompositeSubscription.add(imodel.submitTease(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        getMvpView().onTeaseSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onTeaseFaided(info);
                    }


                })));

    }

}
