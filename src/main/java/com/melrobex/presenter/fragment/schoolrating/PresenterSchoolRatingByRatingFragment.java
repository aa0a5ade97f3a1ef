/*
 * Loads school ratings grouped by star level through the rating model and hands each outcome to
 * the attached view. initData and loadMore run the same query with the caller's params, so any
 * paging state must travel in that map. initData reports to the view's init callbacks and loadMore
 * to its load-more ones. Both record a thrown error's message through LogUtil. Each subscription
 * is added to the inherited composite. Unlike the sibling rating presenters, this one has no like
 * request.
 */
package com.melrobex.presenter.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SchoolRatingModel;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingByRatingFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingByRatingFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterSchoolRatingByRatingFragment extends BasePresenter<IViewSchoolRatingByRatingFragment> {

    /**
     * Package-private and set once in the constructor; the concrete class is SchoolRatingModel,
     * shared with the other rating presenters.
     */
    IModelSchoolRatingByRatingFragment model;

    public PresenterSchoolRatingByRatingFragment(IViewSchoolRatingByRatingFragment v) {
        attachView(v);
        model = new SchoolRatingModel();
    }

    public void initData(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getSchoolRatingByRating(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRatingStar>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // The view is notified before the message is logged,
                                                // the reverse of the order in loadMore.
                                                getMvpView().onInitError(e);
                                                LogUtil.e(e.getMessage());
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRatingStar>>> response) {
                                                // The whole response goes to the view, which pulls
                                                // the list out and decides what to show when it is
                                                // empty.
                                                getMvpView().initDataSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                getMvpView().initDataFailed(info);
                                            }

                                        }
                                )
                        )
        );


    }

    public void loadMore(Map<String, String> params) {
        // Each call makes a fresh request and adds a fresh subscription; repeated calls are not
        // merged.
        mCompositeSubscription.add(
                model.getSchoolRatingByRating(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRatingStar>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtil.e(e.getMessage());
                                                // A null info tells loadMoreFailed that a Throwable
                                                // caused the failure rather than a failed result
                                                // with a message.
                                                getMvpView().loadMoreFailed(null);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRatingStar>>> response) {
                                                getMvpView().loadMoreSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                // Carries the listener's info string, so the view
                                                // receives either this text or the null from the
                                                // error path.
                                                getMvpView().loadMoreFailed(info);
                                            }

                                        }
                                )
                        )
        );
    }
}
