/*
 * Exchanges goods for gold coins. exchange sends the caller's parameters to the GoldCoinsModel's
 * exchangeCommdity call and tells the attached view when the exchange starts, succeeds or fails.
 * The constructor attaches the view and creates the model, so it must run before exchange is
 * called.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.GoldCoinsModel;
import com.melrobex.model.fragment.personal.IModelExchangeFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewExchangeFragment;

import java.util.Map;

public class PresenterExchangeFragment extends BasePresenter<IViewExchangeFragment> {
    private IModelExchangeFragment model;

    public PresenterExchangeFragment(IViewExchangeFragment iview) {
        super();
        attachView(iview);
        model = new GoldCoinsModel();
    }

    public void exchange(Map<String, String> params) {
        // The subscription goes into mCompositeSubscription, so cancelling the composite stops an
        // exchange that is still in progress.
        mCompositeSubscription.add(
                model.exchangeCommdity(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                    @Override
                    public void onStart() {
                        // super.onStart() runs first, so whatever the base listener does on start
                        // still happens before the view is told the exchange has begun.
                        super.onStart();
                        getMvpView().onExchangeStart("正在兑换...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                        // An error also triggers onExchangeFailed with a fixed retry-later
                        // message, so the exchange flow receives a failure on both the error path
                        // and the failed-result path.
                        getMvpView().onExchangeFailed("网络似乎不太给力,请稍后重试");
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<User> response) {
                        // On success the whole response, typed with a User payload, is passed to
                        // the view.
                        getMvpView().onExchangeSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onExchangeFailed(info);
                    }
                }))
        );

    }
}
