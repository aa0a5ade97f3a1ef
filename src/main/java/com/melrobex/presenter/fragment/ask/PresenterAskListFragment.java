/*
 * Fetches a list of Question items through AskModel and hands the outcome to the view attached in
 * the constructor. initData and loadMore send the identical getAskList request and differ only in
 * which view callbacks receive it. Each call adds its subscription to the inherited
 * mCompositeSubscription.
 */
package com.melrobex.presenter.fragment.ask;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.AskModel;
import com.melrobex.model.fragment.ask.IModelAskListFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.ask.IViewAskListFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterAskListFragment extends BasePresenter<IViewAskListFragment> {

    /**
     * Declared as the interface but set to a new AskModel in the constructor, so each presenter
     * builds its own model.
     */
    IModelAskListFragment model;

    public PresenterAskListFragment(IViewAskListFragment v) {
        attachView(v);
        model = new AskModel();
    }

    public void initData(Map<String, String> params) {
        // SubscriberFactory.createResponse wraps the listener, and it decides which of the three
        // callbacks fires. params reaches the model unchanged.
        mCompositeSubscription.add(model.getAskList(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Question>> response) {
                getMvpView().initDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().initDataFailed(info);
            }
        })));
    }

    /**
     * Same request as initData, so the next page has to be chosen by the caller through params.
     */
    public void loadMore(Map<String, String> params) {
        mCompositeSubscription.add(model.getAskList(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
                // A transport error reaches the view as loadMoreFailed(null), while a server-side
                // failure passes its info string. A null check lets the view tell the two apart.
                getMvpView().loadMoreFailed(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Question>> response) {
                getMvpView().loadMoreSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().loadMoreFailed(info);
            }
        })));
    }
}
