/*
 * Loads the list of questions the user has answered. initData and getMoreData both call
 * getMyAnswerList on an AskModel with the caller's parameters and pass the outcome to separate
 * view callbacks for the first page and for later pages. The constructor attaches the view and
 * creates the model before either request can run.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.AskModel;
import com.melrobex.model.fragment.personal.IModelMyAnswerFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewMyAnswerFragment;

import java.util.List;
import java.util.Map;

public class PresenterMyAnswerFragment extends BasePresenter<IViewMyAnswerFragment> {
    /**
     * The model is assigned an AskModel in the constructor and shared by both loading methods.
     */
    private IModelMyAnswerFragment model;

    public PresenterMyAnswerFragment(IViewMyAnswerFragment iview) {
        super();
        attachView(iview);
        model = new AskModel();
    }

    public void initData(Map<String, String> params) {
        // The subscription is registered in mCompositeSubscription so that unsubscribing the
        // composite cancels it.
        mCompositeSubscription.add(model.getMyAnswerList(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                        // After onInitError, getInitDataFailed is called with null as the info.
                        // The view's failure handler must therefore accept a null message; a real
                        // string arrives only through onResultFailded.
                        getMvpView().getInitDataFailed(null);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<Question>> response) {
                        getMvpView().getInitDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().getInitDataFailed(info);
                    }
                }))
        );

    }

    /**
     * Makes the same getMyAnswerList request as initData. The view tells the two apart only by the
     * callbacks, so the page to load must be set in params by the caller.
     */
    public void getMoreData(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getMyAnswerList(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                        // As with initData, an error is followed by getMoreDataFailed(null), so
                        // the load-more failure handler also gets a null message on the error
                        // path.
                        getMvpView().getMoreDataFailed(null);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<Question>> response) {
                        getMvpView().getMoreDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().getMoreDataFailed(info);
                    }
                }))
        );
    }
}
