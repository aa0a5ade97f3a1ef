/*
 * Presenter for a side menu: it loads an advert block, reports location and daily activity, and
 * changes the user's school. Requests go through a LeftMenuModel held under its interface type,
 * each subscription joins mCompositeSubscription, and results go to the attached view.
 * updateSchool is the only method that checks network, login and its input before sending, and the
 * only one that shows a wait dialog while its request runs.
 */
package com.melrobex.presenter.fragment;

import android.util.Log;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.LeftMenuBean;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.LeftMenuModel;
import com.melrobex.model.fragment.IModelLeftMenuFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.IViewLeftMenuFragment;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class PresenterLeftMenuFragment extends BasePresenter<IViewLeftMenuFragment> {
    /**
     * Typed by the fragment's model interface and built as LeftMenuModel in the constructor.
     */
    private IModelLeftMenuFragment model;

    public PresenterLeftMenuFragment(IViewLeftMenuFragment iview) {
        attachView(iview);
        model = new LeftMenuModel();
    }

    /**
     * Passes params straight to getLeftMenuAd; a thrown error goes to onInitError, and a failed
     * result goes to getAdFailed with its message.
     */
    public void getAd(Map<String, String> params) {
        mCompositeSubscription.add(
                model.getLeftMenuAd(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<LeftMenuBean>() {
                            @Override
                            public void onError(Throwable e) {
                                getMvpView().onInitError(e);
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse<LeftMenuBean> response) {
                                getMvpView().getAdSuccess(response);
                            }

                            @Override
                            public void onResultFailded(String info) {
                                getMvpView().getAdFailed(info);
                            }
                        })
                )
        );
    }

    /**
     * A report whose outcome is ignored: all three callbacks are empty, so neither success nor
     * failure reaches the view.
     */
    public void submitLocation(Map<String, String> params) {
        mCompositeSubscription.add(
                model.submitLocation(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onResultSuccessed(BaseResponse response) {

                            }

                            @Override
                            public void onResultFailded(String info) {

                            }
                        })
                )
        );
    }

    /**
     * Same pattern as submitLocation, for the daily active report; the view is never notified.
     */
    public void submitDailyactive(Map<String, String> params) {
        mCompositeSubscription.add(
                model.submitDailyactive(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onResultSuccessed(BaseResponse response) {

                            }

                            @Override
                            public void onResultFailded(String info) {

                            }
                        })
                )
        );
    }


    //更新驾校
    public void updateSchool(School school) {
        // The checks run in this order and each one ends the method with a message before any
        // request, so with no network the login state and the school are not looked at.
        if (!NetUtil.isHasNetWork()) {
            getMvpView().showMessage("网络异常");
            return;
        }

        if (!(User.getUserInstance().isLogin())) {
            getMvpView().showMessage("您还未登录");
            return;
        }

        if (school == null) {
            getMvpView().showMessage("请选择驾校");
            return;
        }
        // uid and token both come from the current user singleton, and the school id is turned
        // into a string by concatenation, so id 12 is sent as "12".
        Map<String, String> params = new HashMap<>();
        params.put("uid", User.getUserInstance().getUid());
        params.put("mySchool", "" + school.getId());
        params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
        mCompositeSubscription.add(
                model.updateSchool(params).subscribe(
                        SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                            // onStart shows the dialog when the subscription starts; each of the
                            // three outcome callbacks hides it again.
                            @Override
                            public void onStart() {
                                getMvpView().showWaitDialog("正在修改,请稍后...");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A thrown error only hides the dialog and shows the user no
                                // message.
                                getMvpView().hideWaitDialog();
                            }

                            @Override
                            public void onResultSuccessed(BaseResponse<User> response) {
                                Log.d("123", "updateSchool 4");
                                // The view gets the whole response, including the returned User,
                                // before the dialog is hidden.
                                getMvpView().onChangeSchoolSuccess(response);
                                getMvpView().hideWaitDialog();
                            }

                            @Override
                            public void onResultFailded(String info) {
                                // A failed result shows its info text and then hides the dialog.
                                getMvpView().showMessage(info);
                                getMvpView().hideWaitDialog();
                            }
                        })
                )
        );
    }


}
