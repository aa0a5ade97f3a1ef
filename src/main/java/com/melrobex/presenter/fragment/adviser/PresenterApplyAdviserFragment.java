/*
 * Submits the logged-in user's application to become a coach. submit first checks for a network
 * connection and then for a logged-in user, and each check stops with a short message to the view.
 * Only after both checks pass does it send a request carrying the user's uid. A wait dialog is
 * shown when the request starts and is hidden when it completes or fails.
 */
package com.melrobex.presenter.fragment.adviser;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.OthersModel;
import com.melrobex.model.fragment.others.IModelApplyAdviserFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.others.IViewApplyAdviserFragment;
import com.melrobex.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为教练界面的presenter
 */
public class PresenterApplyAdviserFragment extends BasePresenter<IViewApplyAdviserFragment> {

    /**
     * Model used for the application request, created in the constructor.
     */
    private IModelApplyAdviserFragment imodel;

    public PresenterApplyAdviserFragment(IViewApplyAdviserFragment iview) {
        this.attachView(iview);
        imodel = new OthersModel();
    }

    /**
     * 提交认审核
     */
    public void submit() {
        // No request is built when offline, so no wait dialog appears either.
        if (NetUtil.isHasNetWork() == false) {
            getMvpView().showMessage("网络异常");
            return;
        }
        User user = User.getUserInstance();
        // A missing user instance or a uid of "-1" both count as not logged in.
        if (user == null || "-1".equals(user.getUid())) {
            getMvpView().showMessage("您还未登录");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The uid is turned into a string by concatenation, so the params map only holds string
        // values.
        params.put("uid", "" + User.getUserInstance().getUid());
        // A raw RequestListener is used, so the response body type is left unchecked.
        mCompositeSubscription.add(imodel.getApplyAdviser(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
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
                // The error path hides the dialog itself instead of relying on onCompleted, so a
                // failed request does not leave the dialog on screen.
                getMvpView().hideWaitDialog();
                getMvpView().onInitError(e);
            }

            @Override
            public void onResultSuccessed(BaseResponse response) {
                getMvpView().onSuccess(response);
            }

            @Override
            public void onResultFailded(String msg) {
                getMvpView().onFaided(msg);
            }
        })));
    }
}
