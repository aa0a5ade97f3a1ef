/*
 * Sends the current user's uid through submitlike and reports the outcome to the view. The
 * constructor binds the view and a SettingModel. initData builds the single uid parameter,
 * subscribes, and routes the outcome to onLikeSuccess, onLikeFaided or onInitError.
 */
package com.melrobex.presenter.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SettingModel;
import com.melrobex.model.fragment.setting.IModelLikeFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.setting.IViewLikeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏模块Presenter
 */

public class PresenterLikeFragment extends BasePresenter<IViewLikeFragment> {
    private IModelLikeFragment imodel;

    public PresenterLikeFragment(IViewLikeFragment iview) {
        attachView(iview);
        imodel=new SettingModel();
    }
    public void  initData(){
        Map<String, String> params = new HashMap<>();
        // The uid is read from the User singleton each time initData runs. Concatenating it to a
        // string converts it to text for the String-valued map.
        params.put("uid",""+ User.getUserInstance().getUid());
        // The subscription is kept in mCompositeSubscription. onError receives the Throwable,
        // while onResultFailded gets only an info string and passes it to onLikeFaided.
        mCompositeSubscription.add(imodel.submitlike(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        getMvpView().onLikeSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onLikeFaided(info);
                    }


                })));

    }

}
