/*
 * Loads pages of system notices from a NoticeModel for the attached view. initData and loadMore
 * make the same getSystemNoticeList call with a params map built by the caller. They differ only
 * in which view callbacks receive the outcome, so the view can tell a first load from a further
 * page. No paging state is kept here, and any page or offset values must already be in the
 * caller's map.
 */
package com.melrobex.presenter.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SystemNotice;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.NoticeModel;
import com.melrobex.model.fragment.setting.IModelSystemNoticeFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.setting.IViewSystemNoticeFragment;
import com.melrobex.util.LogUtil;

import java.util.List;
import java.util.Map;

public class PresenterSystemNoticeFragment extends BasePresenter<IViewSystemNoticeFragment> {
    IModelSystemNoticeFragment model;
    public PresenterSystemNoticeFragment(IViewSystemNoticeFragment v){
        attachView(v);
        model=new NoticeModel();
    }
    /**
     * The params are passed to the model unchanged.
     */
    public void initData(Map<String, String> params){
        mCompositeSubscription.add(model.getSystemNoticeList(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<SystemNotice>>() {
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<SystemNotice>> response) {
                        getMvpView().initDataSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().initDataFailed(info);
                    }


                })));
    }
    /**
     * This makes the same request as initData, but results go to loadMoreSuccess or loadMoreFailed
     * instead.
     */
    public void loadMore(Map<String, String> params){
        mCompositeSubscription.add(model.getSystemNoticeList(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<List<SystemNotice>>() {
                    @Override
                    public void onError(Throwable e) {

                        // An exception is logged here, and the view gets loadMoreFailed with null
                        // instead of an info string. A null argument therefore marks an exception,
                        // while a non-null one carries the server's failure text.
                        LogUtil.e(e.getMessage());
                        getMvpView().loadMoreFailed(null);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse<List<SystemNotice>> response) {
                        getMvpView().loadMoreSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().loadMoreFailed(info);
                    }


                })));
    }
}
