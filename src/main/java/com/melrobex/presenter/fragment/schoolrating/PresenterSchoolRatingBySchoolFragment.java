/*
 * Loads school ratings selected by school through the rating model and sends like requests for
 * rating comments. initData and loadMore run the same query with the caller's params map. They
 * differ only in which view callbacks are called, so what sets a later page apart from the first
 * must come in through the params. commentLike calls a separate model method and gives the view no
 * result. Each subscription is added to the inherited composite so it is tracked with the
 * presenter's other requests.
 */
package com.melrobex.presenter.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SchoolRatingModel;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingBySchoolFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingBySchoolFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterSchoolRatingBySchoolFragment extends BasePresenter<IViewSchoolRatingBySchoolFragment> {
    /**
     * Private field, set once in the constructor to a SchoolRatingModel and used only through the
     * by-school interface.
     */
    private IModelSchoolRatingBySchoolFragment model;


    public PresenterSchoolRatingBySchoolFragment(IViewSchoolRatingBySchoolFragment v) {
        attachView(v);
        model = new SchoolRatingModel();
    }

    public void initData(Map<String, String> params) {

        // Every call adds a new subscription; an earlier request still running is not cancelled,
        // so its result also reaches the view.
        mCompositeSubscription.add(
                model.getSchoolRatingBySchool(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRating>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // The Throwable reaches the view without a log line,
                                                // unlike loadMore's error path.
                                                getMvpView().onInitError(e);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
                                                // The view gets the full BaseResponse and reads the
                                                // list from it, including the empty case.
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
                model.getSchoolRatingBySchool(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRating>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // getMessage may be null for a Throwable without a
                                                // message, so the logged text can be null.
                                                LogUtil.e(e.getMessage());
                                                // A null info marks the thrown-error case, so
                                                // loadMoreFailed must accept null alongside real
                                                // messages.
                                                getMvpView().loadMoreFailed(null);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
                                                getMvpView().loadMoreSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                // The same view method as the error path, here with
                                                // the info string from the listener.
                                                getMvpView().loadMoreFailed(info);
                                            }

                                        }
                                )
                        )
        );


    }


    /**
     * Sends the like request and keeps its subscription in the composite. Each callback body is
     * empty, so the outcome never reaches the view.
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
