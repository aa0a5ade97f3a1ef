/*
 * Loads school ratings in list form through the rating model and sends like requests for rating
 * comments. initData and loadMore issue the same list query with the caller's params. Only the
 * target view callbacks differ: the init callbacks for initData and the load-more callbacks for
 * loadMore. Both error paths log the Throwable's message before telling the view. commentLike
 * calls the model's like request and reports nothing back. Each subscription is added to the
 * inherited composite so it is tracked alongside the others.
 */
package com.melrobex.presenter.fragment.schoolrating;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SchoolRatingModel;
import com.melrobex.model.fragment.schoolrating.IModelSchoolRatingByListFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingByListFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterSchoolRatingByListFragment extends BasePresenter<IViewSchoolRatingByListFragment> {


    /**
     * Package-private, unlike the private model fields in some sibling presenters. It is assigned
     * once, in the constructor, to a SchoolRatingModel.
     */
    IModelSchoolRatingByListFragment model;

    public PresenterSchoolRatingByListFragment(IViewSchoolRatingByListFragment v) {
        attachView(v);
        model = new SchoolRatingModel();
    }

    public void initData(Map<String, String> params) {

        // No check for a request already in flight; a second call before the first finishes adds
        // another subscription, and both results reach initDataSuccess.
        mCompositeSubscription.add(
                model.getSchoolRatingByList(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRating>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // The message is logged first; the full Throwable
                                                // still goes to the view on the next line.
                                                LogUtil.e(e.getMessage());
                                                getMvpView().onInitError(e);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {

                                                // The BaseResponse is forwarded as is, so any check
                                                // on an empty list or a missing payload happens in
                                                // the view.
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
                model.getSchoolRatingByList(params)
                        .subscribe(
                                SubscriberFactory.createResponse(
                                        new SubscriberFactory.RequestListener<List<SchoolRatingType<SchoolRating>>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // Only the message is logged, which is null when the
                                                // exception carries none, so the stack trace is not
                                                // recorded here.
                                                LogUtil.e(e.getMessage());

                                                // A null info means the failure came from a thrown
                                                // error, not from the listener's string path, so
                                                // loadMoreFailed must handle null.
                                                getMvpView().loadMoreFailed(null);
                                            }

                                            @Override
                                            public void onResultSuccessed(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
                                                getMvpView().loadMoreSuccess(response);
                                            }

                                            @Override
                                            public void onResultFailded(String info) {
                                                // Same view method as the error path, now with the
                                                // listener's info string.
                                                getMvpView().loadMoreFailed(info);
                                            }

                                        }
                                )
                        )
        );


    }


    /**
     * Issues the like request through the model; every callback is empty, so the view is not told
     * whether the like succeeded.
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
