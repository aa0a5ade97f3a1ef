/*
 * Presenter for the add-friend screen. It attaches the view on construction and uses an IMModel as
 * its data source. It turns each model Observable into view callbacks through
 * SubscriberFactory.createResponse. Every subscription is added to the inherited
 * mCompositeSubscription, so it can be released together with the presenter's other subscriptions.
 * getData reports every outcome to the view, while addFriend subscribes without notifying it.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.RecommentFriends;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelAddFriendActivity;
import com.melrobex.model.data.IMModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewAddFriendActivity;

import java.util.List;
import java.util.Map;

public class PresenterAddFriendsActivity extends BasePresenter<IViewAddFriendActivity> {


    /**
     * Declared as the IModelAddFriendActivity interface but filled with an IMModel, so only that
     * contract's calls are used here.
     */
    IModelAddFriendActivity model;

    /**
     * The view is attached before the model exists. Every callback reads the view back through
     * getMvpView, so attachment has to come first.
     */
    public PresenterAddFriendsActivity(IViewAddFriendActivity view) {
        attachView(view);
        model = new IMModel();
    }

    public void getData(Map<String, String> params) {

        // There are three outcomes. An exception goes to onInitError. onResultSuccessed hands the
        // whole BaseResponse to getDataSuccess. onResultFailded hands only the info string to
        // getDataFailed.
        mCompositeSubscription.add(model.getRecommentFriends(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<RecommentFriends>>() {
                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    getMvpView().onInitError(e);
                                                                }

                                                                @Override
                                                                public void onResultSuccessed(BaseResponse<List<RecommentFriends>> response) {
                                                                    getMvpView().getDataSuccess(response);
                                                                }

                                                                @Override
                                                                public void onResultFailded(String info) {
                                                                    getMvpView().getDataFailed(info);
                                                                }
                                                            })));
    }

    public void addFriend(Map<String, String> param) {
        // The listener is raw, so the response is an untyped BaseResponse. All three callbacks are
        // empty, so the view learns nothing about the result of adding a friend.
        mCompositeSubscription.add(model.addFriend(param)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {

                    }

                    @Override
                    public void onResultFailded(String info) {

                    }
                }))
        );
    }
}
