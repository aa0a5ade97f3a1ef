/*
 * Builds and shows dialogs with CustomDialog.Builder: a one-button notice, confirm/cancel tip
 * dialogs in three overloads, a login prompt that opens LoginActivity, and a logout confirmation
 * that clears the session and broadcasts the change on EventBus. It also shows a non-cancellable
 * ProgressDialog, with a matching close helper. Each method that takes an Activity shows nothing
 * when it is null, either by checking it directly or by passing it through showTipsDialog.
 * createDialog only builds its dialog; the caller must show it.
 */
package com.melrobex.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.melrobex.R;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.model.data.UserModel;
import com.melrobex.ui.activity.LoginActivity;
import com.melrobex.ui.view.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {

    /**
     * 账号在其他设备登录的提示框
     */
    public static void showPositiveDialog(final Activity mActivity, DialogInterface.OnClickListener onClickListener){
        if (mActivity==null)
            return;
        // createPositiveButton gives the dialog only the positive button, so the supplied listener
        // is the only way to act on it.
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("提示").setMessage("您的账号已再其他设备登录");
        builder.setPositiveButton("确定",onClickListener);

        CustomDialog dialog = builder.createPositiveButton();
        dialog.show();
    }

    /**
     * 显示登陆的弹窗
     */
    public static void showLoginDialog(final Activity mActivity) {
        if (mActivity == null)
            return;
        // Title and message come from string resources. OK dismisses the dialog and opens
        // LoginActivity with the extra "notStart" set to true; Cancel only dismisses.
        DialogUtil.showTipsDialog(mActivity, ResourcesUtil.getString(R.string.sign_in_title), ResourcesUtil.getString(R.string.sign_in_content), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The Intent is built from the application context, but it is started from the
                // Activity, so LoginActivity opens on top of the current screen.
                Intent intent = new Intent(mActivity.getApplicationContext(), LoginActivity.class);
                intent.putExtra("notStart",true);
                mActivity.startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 退出登录
     */
    public static void showLoginOutDialog(final Activity activity){
        DialogUtil.showTipsDialog(activity, "退出登录", "是否确定退出?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order: dismiss, toast, log out of IM through UserModel, clear the local User
                // singleton, then post USER_CHANGE. Subscribers therefore already see the
                // logged-out user. The Activity is finished last.
                dialog.dismiss();
                ToastUtils.showInCenter("退出登录");
                new UserModel().logoutIM();
                User.getUserInstance().logoutUser();
                EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_CHANGE));
                activity.finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }



    /**
     * 等待框
     */
    public static ProgressDialog showWaitDialog(Activity mActivity, String msg) {
        // Stays null when no Activity is given; closeWaitDialog accepts that null and does nothing
        // with it.
        ProgressDialog dialog = null;

        if (mActivity != null) {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(msg);
            // The dialog cannot be cancelled, so the back key does not dismiss it; the caller must
            // call closeWaitDialog.
            dialog.setCancelable(false);
            dialog.show();
        }

        return dialog;
    }


    public static void closeWaitDialog(ProgressDialog pd) {
        // Because of the null and isShowing checks, calling this twice, or with the null returned
        // by showWaitDialog, does nothing.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }
    }

    /**
     * Overload with caller-chosen button labels; the standard create() layout is used.
     */
    public static void showTipsDialog(Activity mActivity, String title, String content, String okBtnString,String cancelBtnString,
                                      DialogInterface.OnClickListener onOkClck, DialogInterface.OnClickListener onCancelClick) {

        if (mActivity != null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                builder.setTitle(title);
                builder.setMessage(content);

                builder.setPositiveButton(okBtnString, onOkClck);
                builder.setNegativeButton(cancelBtnString, onCancelClick);

                CustomDialog dialog = builder.create();
                dialog.show();
        }
    }

    /**
     * Overload with fixed labels 确定 and 取消; showLoginDialog and showLoginOutDialog go through this
     * form.
     */
    public static void showTipsDialog(Activity mActivity, String title, String content, DialogInterface.OnClickListener onOkClck, DialogInterface.OnClickListener onCancelClick) {

        if (mActivity != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
            builder.setTitle(title);
            builder.setMessage(content);

            builder.setPositiveButton("确定", onOkClck);
            builder.setNegativeButton("取消", onCancelClick);

            CustomDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Same as the label overload, but contentView is passed to builder.create(contentView) to be
     * placed in the dialog.
     */
    public static void showTipsDialog(Activity mActivity, View contentView, String title, String content, String okBtnString,String cancelBtnString,
                                      DialogInterface.OnClickListener onOkClck, DialogInterface.OnClickListener onCancelClick) {

        if (mActivity != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
            builder.setTitle(title);
            builder.setMessage(content);

            builder.setPositiveButton(okBtnString, onOkClck);
            builder.setNegativeButton(cancelBtnString, onCancelClick);

            CustomDialog dialog = builder.create(contentView);
            dialog.show();
        }
    }
    /**
     * 创建对话框
     */
    public static Dialog createDialog(Context mContext) {

        // Context is not null-checked here, and the dialog is returned without being shown.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        return builder.createWithView(null);
    }
}
