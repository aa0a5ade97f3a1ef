/*
 * Loads TaskAboutGoldCoins history entries from GoldCoinsModel.getEarnCoinsHistory for the
 * attached view. initData reports through the refresh callbacks and getMore through the load-more
 * callbacks, while both send the same model call with the caller's params. Each subscription is
 * added to the inherited mCompositeSubscription.
 */
package com.melrobex.presenter.fragment.goldcoins;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.GoldCoinsModel;
import com.melrobex.model.fragment.goldcoins.IModelGoldCoinsHistoryFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.goldcoins.IViewGoldCoinHistoryFragment;

import java.util.List;
import java.util.Map;

/**
 * 描述:历史收益界面Presenter
 */

public class PresenterGoldCoinsHistoryFragment extends BasePresenter<IViewGoldCoinHistoryFragment> {

    /**
     * Declared as IModelGoldCoinsHistoryFragment but built as GoldCoinsModel, the class the done
     * and undone presenters also instantiate.
     */
    private IModelGoldCoinsHistoryFragment model;

    public PresenterGoldCoinsHistoryFragment(IViewGoldCoinHistoryFragment iview) {
        attachView(iview);
        model = new GoldCoinsModel();
    }

    /**
     * params is forwarded untouched. A successful response goes to onRefleshSuccess and a server
     * failure message to onRefleshFaid.
     */
    public void initData(Map<String, String> params) {
        mCompositeSubscription.add(model.getEarnCoinsHistory(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<TaskAboutGoldCoins>>() {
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
     * Identical request to initData, so a later page differs only by what the caller places in
     * params.
     */
    public void getMore(Map<String, String> params) {
        mCompositeSubscription.add(model.getEarnCoinsHistory(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<TaskAboutGoldCoins>>() {
            @Override
            public void onError(Throwable e) {
                // Transport errors here also go to onInitError, so the view cannot tell a failed
                // page load from a failed first load by this callback.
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
