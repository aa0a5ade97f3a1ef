/*
 * Loads pages of the user's exchange records. refleshData and loadMoreData make the same
 * getOrderList request with the caller's parameters. They differ only in which view callbacks
 * receive the outcome. Neither method adds anything to params, so whatever selects the page must
 * come from the caller.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ExchangeRecordBean;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.GoldCoinsModel;
import com.melrobex.model.fragment.personal.IModelExchangeRecordFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewExchangeRecordFragment;

import java.util.List;
import java.util.Map;

public class PresenterExchangeRecord extends BasePresenter<IViewExchangeRecordFragment> {
    /**
     * A GoldCoinsModel assigned in the constructor; both loading methods use it.
     */
    private IModelExchangeRecordFragment model;

    public PresenterExchangeRecord(IViewExchangeRecordFragment iview) {
        super();
        attachView(iview);
        model = new GoldCoinsModel();
    }

    /**
     * Handles the first page or a refresh. The subscription is kept in mCompositeSubscription so
     * that unsubscribing the composite cancels it.
     */
    public void refleshData(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getOrderList(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<ExchangeRecordBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // An error is reported only through onInitError; refleshDataFailed is
                        // reached only through onResultFailded.
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<ExchangeRecordBean>> response) {
                        // The whole response goes to refleshDataSuccess, and the view reads the
                        // record list from it.
                        getMvpView().refleshDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().refleshDataFailed(info);
                    }
                }))
        );


    }

    /**
     * Makes the same request as refleshData with the parameters the caller passes for the next
     * page. Results go to loadMoreDataSuccess or loadMoreDataFailed, so the view can append
     * records instead of replacing them.
     */
    public void loadMoreData(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getOrderList(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<ExchangeRecordBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // As in refleshData, an error calls only onInitError, not
                        // loadMoreDataFailed.
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<ExchangeRecordBean>> response) {
                        getMvpView().loadMoreDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().loadMoreDataFailed(info);
                    }
                })));
    }
}
