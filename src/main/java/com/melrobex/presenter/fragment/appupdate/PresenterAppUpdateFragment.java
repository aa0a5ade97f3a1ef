/*
 * Checks with the server for a newer app version and, once the response arrives, decides whether
 * to offer the update and shows the matching dialog. getUpdateInfo sends the request, shows a wait
 * dialog while it is pending and hands the result to the view. The view can then call the static
 * isNeedUpdate and beginUpdate helpers with the returned UpdateBean. Neither helper uses presenter
 * state. A forced update shows a dialog with a confirm button only. A normal update shows confirm
 * and cancel buttons, and confirming calls the caller's beginDownApp.
 */
package com.melrobex.presenter.fragment.appupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UpdateBean;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.AppModel;
import com.melrobex.model.fragment.appupdate.IModelAppUpdateFragment;
import com.melrobex.mvp.BasePresenter;
import com.melrobex.ui.iview.fragment.appupdate.IViewAppUpdateFragment;
import com.melrobex.util.AppUpdate;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.GetPhoneInfo;
import com.melrobex.util.ResourcesUtil;

import java.util.Map;

public class PresenterAppUpdateFragment extends BasePresenter<IViewAppUpdateFragment> {

    /**
     * Model that performs the version query, created in the constructor.
     */
    private IModelAppUpdateFragment model;

    public PresenterAppUpdateFragment(IViewAppUpdateFragment iview) {
        this.attachView(iview);
        model = new AppModel();
    }
    /**
     * Sends the version request with the caller's options and routes the outcome to the view's
     * onRequestSuccess or onRequestFailed callbacks.
     */
    public void getUpdateInfo(Map<String,String> options)
    {
        mCompositeSubscription.add(model.getVersionInfo(options).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<UpdateBean>() {
            @Override
            public void onStart() {
                // The base listener's onStart runs before the dialog is shown, so any setup it
                // does comes first.
                super.onStart();
                getMvpView().showWaitDialog("正在检查更新...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                getMvpView().hideWaitDialog();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is hidden here as well as in onCompleted, so a failed request does
                // not leave it showing.
                getMvpView().hideWaitDialog();
                getMvpView().onInitError(e);

            }

            @Override
            public void onResultSuccessed(BaseResponse<UpdateBean> t) {
                getMvpView().onRequestSuccess(t);
            }

            @Override
            public void onResultFailded(String msg) {
                getMvpView().onRequestFailed(msg);
            }
        })));
    }
    /**
     * An update is needed only when the server reports a new version and also allows it for this
     * device, identified by its IMEI. For example, a new version restricted to other devices
     * returns false.
     */
    public static boolean isNeedUpdate(UpdateBean updateBeanSon)
    {
        return updateBeanSon.isHasNewVersion()&&updateBeanSon.isDevAllowUpdate(GetPhoneInfo.getPhoneImei());
    }
    /**
     * The dialog choice depends on isForceUpdate, and the same UpdateBean is passed to
     * beginDownApp when the user confirms.
     */
    public static void beginUpdate(Activity context, final UpdateBean updateBeanSon, final AppUpdate.IDownApp downAppListener)
    {
        if (updateBeanSon.isForceUpdate())
        {//强制升级
            // The confirm-only layout, the empty cancel text and the null cancel listener leave
            // confirming as the only button choice.
            View viewUpdateDialog=View.inflate(context,R.layout.dialog_custom_for_only_confirm,null);

            DialogUtil.showTipsDialog(context,viewUpdateDialog,
                    ResourcesUtil.getString(R.string.update_tips_title),
                    updateBeanSon.getUpdateComment(),
                    ResourcesUtil.getString(R.string.update_btn_ok),
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With a null listener, confirming only closes the dialog and no download
                        // starts.
                        if (downAppListener !=null)
                            downAppListener.beginDownApp(updateBeanSon);
                        }},null);
        }
        else{//普通升级
            // The normal update dialog offers confirm and cancel, and only confirm starts the
            // download.
            DialogUtil.showTipsDialog(context,
                    ResourcesUtil.getString(R.string.update_tips_title),
                    updateBeanSon.getUpdateComment(),
                    ResourcesUtil.getString(R.string.update_btn_ok),
                    ResourcesUtil.getString(R.string.update_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (downAppListener !=null)
                                downAppListener.beginDownApp(updateBeanSon);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (updateBeanSon.isForceUpdate()==true)
                        {
                            context.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());	//获取PID
                        }
                        }});}
    }
}
