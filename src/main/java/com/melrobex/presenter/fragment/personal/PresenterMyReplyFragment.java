/*
 * Fetches Question items through PersonalModel.getMyReply for a first load and for further pages,
 * and relays each result to the view. Both calls use the same model method and differ only in
 * which view callbacks they reach. Any page position lives in the params the caller builds.
 * Subscriptions go into the inherited composite, so they can be cancelled together.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.PersonalModel;
import com.melrobex.model.fragment.personal.IModelMyReplyFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewMyReplyFragment;

import java.util.List;
import java.util.Map;

public class PresenterMyReplyFragment extends BasePresenter<IViewMyReplyFragment> {
    private IModelMyReplyFragment model;

    public PresenterMyReplyFragment(IViewMyReplyFragment iViewMyReplyFragment) {
        attachView(iViewMyReplyFragment);
        model=new PersonalModel();
    }

    /**
     * A throwable is sent to onInitError, and a failed result hands its info to getInitDataFailed.
     */
    public  void  initData(Map<String,String> params) {
        mCompositeSubscription.add(model.getMyReply(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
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
     * Both an error and a failed result call getMoreDataFailed(null), so no message reaches the
     * view on either path.
     */
    public  void  getMoreData(Map<String,String> params) {
        mCompositeSubscription.add(model.getMyReply(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().getMoreDataFailed(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Question>> response) {
                getMvpView().getMoreDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().getMoreDataFailed(null);
            }
        })));
    }
}
