/*
 * Loads the activity ranking list for the attached view, both the first page and later pages,
 * through the model's getUserRank query. The constructor attaches the view and then creates a
 * RankModel. Both methods pass the caller's options map through unchanged, so paging is set by the
 * caller. Each subscription is added to the base presenter's composite subscription. A first load
 * reports to onInitError, initDataSuccess or initDataFailed, and a load-more reports to
 * loadMoreSuccess or loadMoreFailed.
 */
package com.melrobex.presenter.fragment.adviser;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UserRank;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.RankModel;
import com.melrobex.model.fragment.ranklist.IModelUserRankListFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.ranklist.IViewUserRankListFragment;

import java.util.List;
import java.util.Map;

/**
 * 活跃榜
 */
public class PresenterUserRankListFragment extends BasePresenter<IViewUserRankListFragment> {

    /**
     * Source for the user rank query, set once in the constructor.
     */
    private IModelUserRankListFragment model;

    public PresenterUserRankListFragment(IViewUserRankListFragment view) {
        this.attachView(view);
        this.model = new RankModel();
    }
    /**
     * Fetches the first page, and a transport error is passed to the view as the raw Throwable.
     */
    public void initData(Map<String,String> options) {
        mCompositeSubscription.add(model.getUserRank(options)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<UserRank>>() {

                    @Override
                    public void onError(Throwable e) {
                            getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<UserRank>> t) {
                        getMvpView().initDataSuccess(t);
                    }

                    @Override
                    public void onResultFailded(String msg) {
                        getMvpView().initDataFailed(msg);
                    }
                })));
    }

    /**
     * Fetches another page with whatever paging values the caller puts in options.
     */
    public void loadMore(Map<String,String> options) {
        mCompositeSubscription.add(model.getUserRank(options)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<UserRank>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A transport error is not logged here and reaches the view as a null
                        // message, whereas a server failure supplies its text.
                        getMvpView().loadMoreFailed(null);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<UserRank>> t) {
                        getMvpView().loadMoreSuccess(t);
                    }

                    @Override
                    public void onResultFailded(String msg) {
                        getMvpView().loadMoreFailed(msg);
                    }
                })));
    }

}
