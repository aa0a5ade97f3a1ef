/*
 * Loads the unfinished TaskAboutGoldCoins list from GoldCoinsModel.getEarnCoinsUnDone for the
 * attached view. initData feeds the refresh callbacks and getMore feeds the load-more callbacks,
 * and both issue the same model call with caller-supplied params. The subscription from each call
 * is added to the inherited mCompositeSubscription.
 */
package com.melrobex.presenter.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.GoldCoinsModel;
import com.melrobex.model.fragment.goldcoins.IModelGoldCoinsUnDoneFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.goldcoins.IViewGoldCoinUnDoneFragment;

import java.util.List;
import java.util.Map;

/**
 * 描述:未完成任务Fragment的Presenter层
 */

public class PresenterGoldCoinsUnDoneFragment extends BasePresenter<IViewGoldCoinUnDoneFragment> {


    /**
     * Typed as IModelGoldCoinsUnDoneFragment but created as a GoldCoinsModel in the constructor,
     * after the view is attached.
     */
    private IModelGoldCoinsUnDoneFragment model;

    public PresenterGoldCoinsUnDoneFragment(IViewGoldCoinUnDoneFragment iview) {
        attachView(iview);
        model = new GoldCoinsModel();
    }

    /**
     * The map goes to the model unchanged. Success reaches onRefleshSuccess and a server failure
     * message reaches onRefleshFaid.
     */
    public void initData(Map<String, String> params) {
        mCompositeSubscription.add(model.getEarnCoinsUnDone(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<TaskAboutGoldCoins>>() {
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
     * Same model call as initData; paging depends entirely on the params the caller builds.
     */
    public void getMore(Map<String, String> params) {
        mCompositeSubscription.add(model.getEarnCoinsUnDone(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<TaskAboutGoldCoins>>() {
            @Override
            public void onError(Throwable e) {
                // A transport error goes to onInitError rather than a load-more callback, while
                // server-side failures go to onLoadMoreFaid.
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
