/*
 * Requests Question items through PersonalModel.getMyTopic, once as an initial load and again as a
 * load-more, and passes each outcome to the view. Both methods reuse the same model call, and the
 * caller's map decides what is fetched. Each subscription is added to the inherited composite
 * subscription so it can be cancelled with the others.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.PersonalModel;
import com.melrobex.model.fragment.personal.IModelMyTopicFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewMyTopicFragment;

import java.util.List;
import java.util.Map;

public class PresenterMyTopicFragment extends BasePresenter<IViewMyTopicFragment> {
    private IModelMyTopicFragment model;
    public PresenterMyTopicFragment(IViewMyTopicFragment iViewMyTopicFragment){
        attachView(iViewMyTopicFragment);
    model=new PersonalModel();
    }
    /**
     * A throwable goes to onInitError, and a failed result's info goes to getInitDataFailed.
     */
    public void initData(Map<String, String> params) {
        mCompositeSubscription.add(  model.getMyTopic(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Question>> response) {
                getMvpView().getInitDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getInitDataFailed(info);
            }
        })));
    }

    /**
     * Load-more here reports an error through onInitError, the same callback the first load uses.
     * A failed result's info text is passed on to getMoreDataFailed rather than null.
     */
    public void getMore(Map<String, String> params) {
        mCompositeSubscription.add(  model.getMyTopic(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Question>> response) {
                getMvpView().getMoreDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getMoreDataFailed(info);
            }
        })));
    }
}
