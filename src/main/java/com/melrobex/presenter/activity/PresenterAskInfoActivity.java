/*
 * Presenter for a question's detail screen, backed by AskModel. initData and loadMore send the
 * same getAskById request and differ only in which view callbacks get the Question response, so
 * paging depends entirely on the params the caller builds. submitReply and submitLike post through
 * sumitReply and sumitLike. Every subscription joins mCompositeSubscription. Each callback looks
 * up the view through getMvpView when its result arrives.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelAskInfoActivity;
import com.melrobex.model.data.AskModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewAskInfoActivity;

import java.util.Map;

public class PresenterAskInfoActivity extends BasePresenter<IViewAskInfoActivity> {

    /**
     * Typed as IModelAskInfoActivity but holding an AskModel, the same concrete class
     * PresenterAskSchoolActivity uses.
     */
    IModelAskInfoActivity model;

    public PresenterAskInfoActivity(IViewAskInfoActivity view) {
        attachView(view);
        model = new AskModel();
    }

    /**
     * Loads the first view of a question. The response is forwarded whole to initDataSuccess, so
     * the view unpacks the Question itself.
     */
    public void initData(Map<String, String> param) {
        mCompositeSubscription.add(model.getAskById(param)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<Question>() {
                    @Override
                    public void onError(Throwable e) {
                        // An exception triggers two calls: the shared onInitError, then
                        // initDataFailed with null. A null info therefore means there is no server
                        // message, as opposed to a failure the server reported through
                        // onResultFailded.
                        getMvpView().onInitError(e);
                        getMvpView().initDataFailed(null);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<Question> response) {
                        getMvpView().initDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().initDataFailed(info);
                    }
                }))
        );
    }

    /**
     * Calls the same getAskById as initData. Only the params, such as a page value the caller
     * sets, make this a further page. Results go to the loadMore callbacks so the view can append
     * rather than replace.
     */
    public void loadMore(Map<String, String> param) {
        mCompositeSubscription.add(model.getAskById(param)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<Question>() {
                               @Override
                               public void onError(Throwable e) {
                                   // Same pairing as in initData: null info marks an exception
                                   // rather than a server-reported failure.
                                   getMvpView().onInitError(e);
                                   getMvpView().loadMoreFailed(null);
                               }

                               @Override
                               public void onResultSuccessed(BaseResponse<Question> response) {
                                   getMvpView().loadMoreSuccess(response);
                               }

                               @Override
                               public void onResultFailded(String info) {
                                   getMvpView().loadMoreFailed(info);
                               }
                           }))
        );
    }

    /**
     * Sends a reply through a raw listener, so the success response is an untyped BaseResponse.
     */
    public void submitReply(Map<String, String> paramsReply) {
        mCompositeSubscription.add(model.sumitReply(paramsReply)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {

                    // Only this request overrides onStart, so only reply submission tells the view
                    // that it has begun, for example to show progress.
                    @Override
                    public void onStart() {
                        getMvpView().sumitReplyStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                        getMvpView().sumitReplyFailed(null);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        getMvpView().sumitReplySuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().sumitReplyFailed(info);
                    }
                }))
        );
    }

    /**
     * Every outcome of a like submission is ignored, including errors, so the view never learns
     * whether the like was recorded.
     */
    public void submitLike(Map<String, String> paramsLike) {
        mCompositeSubscription.add(model.sumitLike(paramsLike)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                    }

                    @Override
                    public void onResultFailded(String info) {
                    }
                })));
    }
}
