/*
 * Submits a report and keeps a wait dialog on screen while the request runs. submit hands the
 * caller's parameters to the model's getReport call and routes the outcome to the attached view.
 * The constructor attaches the view and creates the OthersModel, so it must run before submit.
 */
package com.melrobex.presenter.fragment.others;

import com.melrobex.domian.BaseResponse;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.OthersModel;
import com.melrobex.model.fragment.others.IModelReportFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.others.IViewReportFragment;

import java.util.Map;

public class PresenterReportFragment extends BasePresenter<IViewReportFragment> {
    private IModelReportFragment imodel;

    public PresenterReportFragment(IViewReportFragment iview) {
        super();
        attachView(iview);
        imodel = new OthersModel();
    }

    public void submit(Map<String, String> params) {
        // The dialog shown in onStart is hidden in onCompleted and again in onError, so it is
        // closed whichever way the request ends. A success or failure result is passed unchanged
        // to onSuccess or onFaided.
        mCompositeSubscription.add(
                imodel.getReport(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                    @Override
                    public void onStart() {
                        // The wait dialog opens before the request goes out; the message asks the
                        // user to wait while the report is submitted.
                        getMvpView().showWaitDialog("正在提交,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        getMvpView().hideWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideWaitDialog();
                        // The dialog is hidden before the error is reported, so the view's error
                        // handling runs with no dialog left on screen.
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
                }))
        );
    }
}
