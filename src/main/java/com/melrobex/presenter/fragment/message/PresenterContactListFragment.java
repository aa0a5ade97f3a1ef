/*
 * Loads the friend list for the contact list screen. getData passes the caller's parameters to the
 * model's getFriendList call. It subscribes with a listener built by
 * SubscriberFactory.createResponse, and that listener forwards each outcome to the attached view.
 * The constructor must run first, because it attaches the view and creates the IMModel that
 * getData uses.
 */
package com.melrobex.presenter.fragment.message;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Friend;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.IMModel;
import com.melrobex.model.fragment.message.IModelContactListFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.message.IViewContactListFragment;

import java.util.List;
import java.util.Map;

public class PresenterContactListFragment extends BasePresenter<IViewContactListFragment> {
    /**
     * Request source for the friend list; the constructor assigns an IMModel, so it is set before
     * getData can be called.
     */
    IModelContactListFragment model;

    public PresenterContactListFragment(IViewContactListFragment v) {
        super();
        this.attachView(v);
        model = new IMModel();
    }

    public void getData(Map<String, String> params) {
        // The subscription is added to mCompositeSubscription, so unsubscribing that composite
        // cancels a request that is still running. There is no onStart override, so this request
        // shows nothing while it loads. An error goes to onInitError; the other outcomes go to
        // getDataSuccess with the whole response or to getDataFailed with the info string.
        mCompositeSubscription.add(
                model.getFriendList(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Friend>>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<Friend>> response) {
                        getMvpView().getDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().getDataFailed(info);
                    }
                }))
        );
    }
}
