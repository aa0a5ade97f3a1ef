/*
 * Loads the coach ranking list for the attached view, both the first page and any later page,
 * through one model query. The constructor attaches the view and then creates a RankModel as the
 * data source. initData and loadMore send the caller's options map unchanged to getAdviserRank, so
 * the caller decides which page is fetched. Each subscription is added to the base presenter's
 * composite subscription. Results go to separate view callbacks for a first load and for a
 * load-more.
 */
package com.melrobex.presenter.fragment.adviser;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UserRank;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.RankModel;
import com.melrobex.model.fragment.ranklist.IModelAdviserRankFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.ranklist.IViewAdviserRankListFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 教练榜presenter
 */
public class PresenterAdviserRankListFragment extends BasePresenter<IViewAdviserRankListFragment> {

    /**
     * Data source for rank queries, created once in the constructor.
     */
    private IModelAdviserRankFragment model;

    public PresenterAdviserRankListFragment(IViewAdviserRankListFragment view) {
        this.attachView(view);
        this.model = new RankModel();
    }

    /**
     * 初始化数据
     * @param options 初始化参数
     */
    public void initData(Map<String,String> options) {
        // Result handling for the first page: a network or parsing error goes to onInitError, and
        // a server-side failure message goes to initDataFailed.
        mCompositeSubscription.add(model.getAdviserRank(options)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<UserRank>>() {

                    @Override
                    public void onError(Throwable e) {
                            // The raw Throwable is passed on so the view can choose how to present
                            // the failure.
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
     * 加载更多
     * @param options 加载更多初始化参数
     */
    public void loadMore(Map<String,String> options) {
        // Issues the same query as initData, so the paging values in options must already differ
        // from the first request.
        mCompositeSubscription.add(model.getAdviserRank(options)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<UserRank>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A transport error is logged and reported with a null message, while a
                        // server-side failure passes its text, so the view must accept null.
                        LogUtil.e(e.getMessage());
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
