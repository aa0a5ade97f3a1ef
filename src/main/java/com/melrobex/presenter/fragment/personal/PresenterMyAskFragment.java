/*
 * Loads a list of Question items through AskModel.getMyAskAboutSchool for a first load and again
 * for later pages, and forwards each outcome to the attached view. Both methods make the same
 * model call with the caller's params, so which page is fetched depends only on that map; the
 * presenter keeps no page state. Each subscription joins the inherited composite subscription, so
 * unsubscribing the composite cancels any pending request.
 */
package com.melrobex.presenter.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.AskModel;
import com.melrobex.model.fragment.personal.IModelMyAskFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.personal.IViewMyAskFragment;

import java.util.List;
import java.util.Map;

public class PresenterMyAskFragment  extends BasePresenter<IViewMyAskFragment>{
    private IModelMyAskFragment model;
    public  PresenterMyAskFragment(IViewMyAskFragment iview){
        attachView(iview);
        model=new AskModel();
    }

    /**
     * A transport error reaches onInitError with the throwable, while a failed result passes its
     * info text to onGetAskDataFailed.
     */
    public  void  initData(Map<String,String> params){
        mCompositeSubscription.add(  model.getMyAskAboutSchool(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Question>> response) {
                getMvpView().onGetAskDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().onGetAskDataFailed(info);
            }
        })));
    }
    /**
     * Unlike initData, both an error and a failed result call onGetAskMoreDataFailed with null, so
     * the view cannot tell them apart or show the returned text.
     */
    public  void  getMoreData(Map<String,String> params){
        mCompositeSubscription.add(  model.getMyAskAboutSchool(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<Question>>() {
            @Override
            public void onError(Throwable e) {
                getMvpView().onGetAskMoreDataFailed(null);
            }

            @Override
            public void onResultSuccessed(BaseResponse<List<Question>> response) {
                getMvpView().onGetAskMoreDataSuccess(response);
            }

            @Override
            public void onResultFailded(String info) {
                getMvpView().onGetAskMoreDataFailed(null);
            }
        })));
    }
}
