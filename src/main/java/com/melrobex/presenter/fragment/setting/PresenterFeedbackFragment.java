/*
 * Submits user feedback made of a QQ number and a text. submit checks the network, then qq, then
 * content, and stops at the first failure with a message to the view. Only when all three checks
 * pass does it send both values as request parameters. A wait dialog is shown while the request
 * runs, and the result reaches the view through onSuccess, onFaided or onInitError.
 */
package com.melrobex.presenter.fragment.setting;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.SettingModel;
import com.melrobex.model.fragment.setting.IModelFeedbackFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.setting.IViewFeedbackFragment;
import com.melrobex.util.NetUtil;
import com.melrobex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈模块Presenter
 */

public class PresenterFeedbackFragment extends BasePresenter<IViewFeedbackFragment> {
    private IModelFeedbackFragment imodel;

    public PresenterFeedbackFragment(IViewFeedbackFragment iview) {
        attachView(iview);
        imodel=new SettingModel();
    }
    public void submit(String qq,String content){
        if (!NetUtil.isHasNetWork()) {
            getMvpView().showMessage("网络异常");
            return;
        }
        // Because qq is checked before content, the view sees only the QQ prompt when both fields
        // are empty.
        if(StringUtil.isEmpty(qq)){
            getMvpView().showMessage("请输入您的QQ号码");
            return;
        }
        if(StringUtil.isEmpty(content)){
            getMvpView().showMessage("请输入您要反馈的内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The keys qq and content are the parameter names handed to submitFeedback.
        params.put("qq",qq);
        params.put("content",content);
        mCompositeSubscription.add(imodel.submitFeedback(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    // onStart opens the wait dialog, and both onCompleted and onError close it, so
                    // the dialog is dismissed whether the call ends normally or with an exception.
                    @Override
                    public void onStart() {
                        getMvpView().showWaitDialog("正在提交,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        getMvpView().hideWaitDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideWaitDialog();
                        // onInitError runs after the dialog is hidden, so the view handles the
                        // error with no dialog on screen.
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        getMvpView().onSuccess(response);
                    }

                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onFaided(info);
                    }


                })));
    }
}
