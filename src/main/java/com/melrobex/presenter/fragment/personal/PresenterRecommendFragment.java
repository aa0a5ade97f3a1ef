/*
 * Sends a recommend request through the user model and reports its progress and outcome to the
 * attached view. recommend passes the caller's params map unchanged and tracks the subscription in
 * the inherited composite. It maps each listener callback to a view call, and uses fixed text for
 * the start message and for a thrown error.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.UserModel;
import com.melrobex.model.fragment.personal.IModelRecommendFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewRecommendFragment;

import java.util.Map;

public class PresenterRecommendFragment extends BasePresenter<IViewRecommendFragment> {
    /**
     * Built as a UserModel in the constructor; only its recommend call is used here.
     */
    private IModelRecommendFragment model;


    public PresenterRecommendFragment(IViewRecommendFragment iview) {
        attachView(iview);
        model = new UserModel();
    }

    public void recommend(Map<String,String> params) {
        mCompositeSubscription.add(
                model.recommend(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener() {
                                            @Override
                                            public void onStart() {
                                                // The text is fixed here, so the view shows the same
                                                // progress message on every call.
                                                getMvpView().onRecommendStart("正在修改,请稍后...");
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A thrown error causes two view calls in this
                                                // order: onInitError with the Throwable, then
                                                // onRecommendFailed with a fixed message. A view
                                                // that reacts to both reports the error twice.
                                                getMvpView().onInitError(e);
                                                getMvpView().onRecommendFailed("网络视乎不太给力,请稍后重试");

                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse response) {
                                                getMvpView().onRecommendSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                // Failures from the listener's string path reuse
                                                // onRecommendFailed, so the view cannot tell them
                                                // apart from the thrown-error case by method alone,
                                                // only by the text.
                                                getMvpView().onRecommendFailed(info);
                                            }
                                        }
                                )
                        )
        );
    }

}
