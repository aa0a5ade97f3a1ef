/*
 * Presenter for a list of shows: initData loads the first page and loadMore a later one, both
 * through getShowList with params built by the caller, and commentLike sends a like. The model is
 * a ThemeModel held under the IModelShowFragment interface, and each subscription is added to
 * mCompositeSubscription. Paging state is kept by the caller, since the same request serves both
 * loads and only the view callbacks differ.
 */
package com.melrobex.presenter.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.ThemeModel;
import com.melrobex.model.fragment.IModelShowFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.IViewShowFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterShowFragment extends BasePresenter<IViewShowFragment> {
    /**
     * Typed by the fragment's interface; only getShowList and commentLike are called through it.
     */
    IModelShowFragment model;

    public PresenterShowFragment(IViewShowFragment v) {
        attachView(v);
        model = new ThemeModel();
    }

    /**
     * A thrown error goes to onInitError with the Throwable; a failed result goes to
     * initDataFailed with its message.
     */
    public void initData(Map<String, String> params) {
        mCompositeSubscription.add(model.getShowList(params)
                .subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<ShowInfo>>() {
                            @Override
                            public void onError(Throwable e) {
                                getMvpView().onInitError(e);
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse<List<ShowInfo>> response) {
                                getMvpView().initDataSuccess(response);
                            }

                            @Override
                            public void onResultFailded(String info) {
                                getMvpView().initDataFailed(info);
                            }
                        })
                ));
    }


    /**
     * A thrown error is logged and then reported as loadMoreFailed(null), so the view must accept
     * a null message as well as the failure string from onResultFailded.
     */
    public void loadMore(Map<String, String> params) {
        mCompositeSubscription.add(model.getShowList(params)
                .subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<ShowInfo>>() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(e.getMessage());
                                getMvpView().loadMoreFailed(null);
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse<List<ShowInfo>> response) {
                                getMvpView().loadMoreSuccess(response);
                            }

                            @Override
                            public void onResultFailded(String info) {
                                getMvpView().loadMoreFailed(info);
                            }
                        })
                ));
    }

    /**
     * The like is sent and its outcome ignored: all three callbacks are empty, so the view is not
     * updated here.
     */
    public void commentLike(Map<String, String> params) {
        mCompositeSubscription.add(
                model.commentLike(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onResultSuccessed(BaseResponse response) {

                            }

                            @Override
                            public void onResultFailded(String info) {

                            }
                        })
                )
        );
    }

}
