/*
 * Loads point rule entries through a model and passes each outcome to the attached view. initData
 * and loadMore run the same model query with the caller's params map unchanged. They differ only
 * in which view callbacks get the result, so anything that tells a first load from a later one
 * must be in the params. A Throwable from either method reaches onInitError. Every request's
 * subscription goes into the inherited composite subscription, so it is tracked with the
 * presenter's other requests.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PointRulerBean;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.MenuModel;
import com.melrobex.model.fragment.personal.IModelPointRulerFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewPointRulerFragment;

import java.util.List;
import java.util.Map;

public class PresenterPointRulerFragment extends BasePresenter<IViewPointRulerFragment> {

    /**
     * Declared by the interface but always built as a MenuModel in the constructor, so changing
     * the data source means changing the constructor.
     */
    private IModelPointRulerFragment model;

    public PresenterPointRulerFragment(IViewPointRulerFragment iview) {
        // The view is attached before the model is created, so it is in place before any request
        // method can run on the new presenter.
        attachView(iview);
        model = new MenuModel();
    }

    public void initData(Map<String, String> params) {

        // Nothing guards against overlapping calls: each call adds its own subscription, so two
        // quick calls produce two onInitDataSuccess calls.
        mCompositeSubscription.add(
                model.getPointRuler(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<PointRulerBean>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                getMvpView().onInitError(e);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<PointRulerBean>> response) {
                                                // The whole BaseResponse is handed over, not just
                                                // the list, so the view unwraps the entries itself.
                                                getMvpView().onInitDataSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                getMvpView().onInitFailed(info);
                                            }

                                        }
                                )
                        )
        );


    }


    public void loadMore(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getPointRuler(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<PointRulerBean>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // A Throwable during load-more goes to onInitError,
                                                // the same view method initData uses, not to
                                                // onLoadMoreFailed.
                                                getMvpView().onInitError(e);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<PointRulerBean>> response) {
                                                getMvpView().onLoadMoreSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                // Only the listener's info string reaches the view
                                                // here; the response object is not passed.
                                                getMvpView().onLoadMoreFailed(info);
                                            }

                                        }
                                )
                        )
        );

    }
}
