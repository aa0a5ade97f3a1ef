/*
 * Submits a school rating comment through a SchoolRatingModel and reports the outcome to the view.
 * Success carries no data, a failure passes the server's text, and a transport error goes to
 * onInitError. The subscription is held in mCompositeSubscription, as in the other presenters.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelSchoolRatingActivity;
import com.melrobex.model.data.SchoolRatingModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewCommentSchoolRatingActivity;

import java.util.Map;

public class PresenterSchoolRatingActivity extends BasePresenter<IViewCommentSchoolRatingActivity> {
    IModelSchoolRatingActivity model;

    public PresenterSchoolRatingActivity(IViewCommentSchoolRatingActivity v) {
        attachView(v);
        model = new SchoolRatingModel();
    }

    public void commentSchoolRating(Map<String, String> param) {
        mCompositeSubscription.add(model.commentSchoolRating(param)
                        .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                            @Override
                            public void onError(Throwable e) {
                                // A transport error goes only to onInitError, not to
                                // commentRatingFailed.
                                getMvpView().onInitError(e);
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse response) {
                                // The response body is ignored; only the fact of success reaches
                                // the view.
                                getMvpView().commentRatingSuccess();
                            }

                            @Override
                            public void onResultFailded(String info) {
                                getMvpView().commentRatingFailed(info);
                            }
                        })));
    }
}
