/*
 * Loads TaskAboutGoldCoins lists from GoldCoinsModel.getEarnCoinsDone for the attached view,
 * either as a refresh (initData) or as a further page (getMore). Both methods send the same model
 * call with caller-built params and add the subscription to the inherited mCompositeSubscription.
 * They differ only in which view callbacks receive success and failure.
 */
package com.melrobex.presenter.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.GoldCoinsModel;
import com.melrobex.model.fragment.goldcoins.IModelGoldCoinsDoneFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.goldcoins.IViewGoldCoinDoneFragment;

import java.util.List;
import java.util.Map;

/**
 * 描述:已完成任务Fragment的Presenter
 */

public class PresenterGoldCoinsDoneFragment extends BasePresenter<IViewGoldCoinDoneFragment> {

    /**
     * Typed as IModelGoldCoinsDoneFragment but filled with a new GoldCoinsModel by the
     * constructor.
     */
    private IModelGoldCoinsDoneFragment model;

    public PresenterGoldCoinsDoneFragment(IViewGoldCoinDoneFragment iview) {
        attachView(iview);
        model = new GoldCoinsModel();
    }

    /**
     * Success and server failure go to the refresh pair, onRefleshSuccess and onRefleshFaid.
     */
    public void initData(Map<String, String> params) {
        mCompositeSubscription.add(model.getEarnCoinsDone(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<TaskAboutGoldCoins>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<TaskAboutGoldCoins>> response) {
                getMvpView().onRefleshSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().onRefleshFaid(info);
            }
        })));
    }

    /**
     * The presenter adds no paging values itself, so the caller must put the next page into
     * params.
     */
    public void getMore(Map<String, String> params) {
        mCompositeSubscription.add(model.getEarnCoinsDone(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<TaskAboutGoldCoins>>() {
            @Override
            public void onError(Throwable e) {
                // A transport error while loading more goes to onInitError, the same callback a
                // failed first load uses. Only server-side failures reach onLoadMoreFaid.
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<TaskAboutGoldCoins>> response) {
                getMvpView().onLoadMoreSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().onLoadMoreFaid(info);
            }
        })));
    }
}
