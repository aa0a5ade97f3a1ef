/*
 * Loads school ratings selected by fee through the rating model and sends like requests for rating
 * comments. initData and loadMore run the same fee query with the caller's params. initData
 * reports to the view's init callbacks and loadMore to its load-more callbacks. Because the two
 * calls are otherwise identical, what separates a first load from a later one must be in the
 * params the caller builds. commentLike uses a separate model call and forwards nothing to the
 * view. Every subscription goes into the inherited composite.
 */
package com.melrobex.presenter.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SchoolRatingModel;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingByFeeFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingByFeeFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterSchoolRatingByFeeFragment extends BasePresenter<IViewSchoolRatingByFeeFragment> {
    /**
     * A SchoolRatingModel, the same class the other rating presenters build, seen here only
     * through the fee interface.
     */
    private IModelSchoolRatingByFeeFragment model;

    public PresenterSchoolRatingByFeeFragment(IViewSchoolRatingByFeeFragment v) {
        attachView(v);
        model = new SchoolRatingModel();
    }

    public void initData(Map<String, String> params) {

        // Each call adds a new subscription and nothing cancels an earlier one, so overlapping
        // calls each deliver their own result to the view.
        mCompositeSubscription.add(
                model.getSchoolRatingByFee(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRating>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // The Throwable goes to the view without being
                                                // logged here, unlike the load-more path below.
                                                getMvpView().onInitError(e);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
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


        mCompositeSubscription.add(
                model.getSchoolRatingByFee(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRating>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // getMessage can return null for exceptions built
                                                // without a message, so the log line may carry null.
                                                LogUtil.e(e.getMessage());
                                                // Passing null as the info marks a thrown error,
                                                // which lets loadMoreFailed tell it apart from a
                                                // string from the server path, provided the view
                                                // checks for null.
                                                getMvpView().loadMoreFailed(null);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
                                                getMvpView().loadMoreSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                // Same view method as the error path, but carrying
                                                // the listener's info string instead of null.
                                                getMvpView().loadMoreFailed(info);
                                            }

                                        }
                                )
                        )
        );


    }

    /**
     * Sends the like request and tracks its subscription. All three callbacks are empty, so the
     * view receives no callback about the outcome, whether success, failure or error.
     */
    public void commentLike(Map<String, String> params) {
        mCompositeSubscription.add(
                model.commentRatingLike(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener() {
                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse response) {

                                            }

                                            @Override
                                            public void onResultFailded(String info) {

                                            }
                                        }
                                )
                        )
        );
    }
}
