/*
 * Loads the list of goods for the gold-coin mall. initData and getMoreData both call
 * getCommodityBean on a GoldCoinsModel with the caller's parameters. The results go to separate
 * view callbacks for the first load and for further pages. The constructor attaches the view and
 * creates the model, so both must exist before either method runs.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.CommodityBean;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.GoldCoinsModel;
import com.melrobex.model.fragment.personal.IModelMallFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewMallFragment;

import java.util.List;
import java.util.Map;

public class PresenterMallFragment extends BasePresenter<IViewMallFragment> {
    /**
     * The model is created in the constructor and shared by the first-load and load-more requests.
     */
    private IModelMallFragment model;

    public PresenterMallFragment(IViewMallFragment iview) {
        super();
        this.attachView(iview);
        model = new GoldCoinsModel();
    }

    public void initData(Map<String, String> params) {
        // The subscription is added to mCompositeSubscription, so unsubscribing the composite
        // cancels a load that is still running. No onStart override is present, so the presenter
        // signals nothing before the response arrives.
        mCompositeSubscription.add(
                model.getCommodityBean(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<CommodityBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // An error goes only to onInitError; onInitDataFaid receives only the info
                        // string from the listener.
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<CommodityBean>> response) {
                        getMvpView().onInitDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onInitDataFaid(info);
                    }
                }))
        );


    }

    /**
     * Makes the same getCommodityBean request as initData. Only the callbacks differ, so any
     * paging value has to be in params from the caller.
     */
    public void getMoreData(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getCommodityBean(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<CommodityBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors during paging are also reported through onInitError alone;
                        // onGetMoreDataFaid is called only with the listener's info string.
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<CommodityBean>> response) {
                        getMvpView().onGetMoreDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onGetMoreDataFaid(info);
                    }
                }))
        );
    }
}
