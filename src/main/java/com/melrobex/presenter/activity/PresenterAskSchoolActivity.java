/*
 * Presenter for asking a question of a chosen driving school. submitData checks the school, the
 * content and the logged-in user in that order, and stops at the first failure with a message to
 * the view. It then builds the request map and posts it through AskModel. A wait dialog is shown
 * on start and hidden on either completion or error. The server's verdict goes to onSubmitSuccess
 * or onSubmitFailed.
 */
package com.melrobex.presenter.activity;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.activity.IModelAskSchoolActivity;
import com.melrobex.model.data.AskModel;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.activity.IViewAskSchoolActivity;
import com.melrobex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PresenterAskSchoolActivity extends BasePresenter<IViewAskSchoolActivity> {

    private IModelAskSchoolActivity imodel;

    public PresenterAskSchoolActivity(IViewAskSchoolActivity view) {
        attachView(view);
        imodel = new AskModel();
    }

    /**
     * No request is sent unless all three checks pass. A missing school, a school with id zero or
     * a negative id all count as not selected. For example, an id of 0 gives the select-school
     * message.
     */
    public void submitData(School school, String content) {
        if (school == null || school.getId() <= 0) {
            getMvpView().showMessage("请选择要提问的驾校");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            getMvpView().showMessage("请输入您要提问的内容");
            return;
        }
        // The user is read last, so a logged-out user with empty content sees the content prompt
        // rather than the login prompt.
        User user = User.getUserInstance();
        if(user==null){
            getMvpView().showMessage("请先登录");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The map takes only strings, so the numeric id is turned into text, for example id 12
        // becomes "12".
        params.put("sid", ""+school.getId());
        params.put("content", content);
        // The user id is sent as returned by getUid, without any further check.
        params.put("uid", user.getUid());

        mCompositeSubscription.add(imodel.sumitMyQuestionWithShool(params)
                .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {

                    // Shows a blocking wait dialog as soon as the subscription starts, before any
                    // response arrives.
                    @Override
                    public void onStart() {
                        getMvpView().showWaitDialog("正在提交,请稍后...");
                    }

                    // An RxJava subscriber ends with either onCompleted or onError, never both.
                    // That is why the dialog is hidden in both methods: without either one, the
                    // dialog would stay on screen on that path.
                    @Override
                    public void onCompleted() {
                        getMvpView().hideWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is hidden before the error is reported, so any error display
                        // is not left underneath it.
                        getMvpView().hideWaitDialog();
                        getMvpView().onInitError(e);
                    }

                    @Override
                    public void onResultSuccessed(BaseResponse response) {
                        getMvpView().onSubmitSuccess(response);
                    }

                    // A failure the server reports still ends the stream normally, so onCompleted
                    // hides the dialog on this path.
                    @Override
                    public void onResultFailded(String info) {
                        getMvpView().onSubmitFailed(info);
                    }
                })));
    }

}
