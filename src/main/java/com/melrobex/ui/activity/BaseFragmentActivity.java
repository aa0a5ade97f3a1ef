/*
 * Base activity for the screens: it styles a status bar placeholder after every setContentView,
 * reports resume and pause to Umeng analytics, and offers a forced-logout dialog and a reusable
 * progress dialog. mContext holds the application context, which subclasses use for inflation and
 * helpers.
 */
package com.melrobex.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.melrobex.R;
import com.melrobex.domian.User;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.model.data.UserModel;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends AppCompatActivity {

    public static final int REQUEST_FAILD = 1;
    public static final int REQUEST_SUCCESS = 2;
    public Context mContext = MelroBexApplication.getContext();
    protected View viewStatus;
    //progressDialog
    private ProgressDialog progressDialog;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The status view can only be found once a layout is set, so the lookup runs after each
        // setContentView rather than in onCreate.
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        // Layouts without a view_status view are left alone; otherwise it gets the app color and a
        // top margin equal to the status bar height.
        viewStatus = findViewById(R.id.view_status);
        if (viewStatus != null) {
            viewStatus.setBackgroundResource(R.color.app_color);
            StatusBarUtils.setViewMarginToStatusBarHeight(getApplicationContext(), viewStatus);
        }
    }

    protected void setStatusBarColor(int color) {
        // Has effect only after setContentView has found a status view.
        if (viewStatus != null) {
            viewStatus.setBackgroundColor(color);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 强制下线
     */
    public void forceOffline() {
        //强制下线
        DialogUtil.showPositiveDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming tears the session down in order: IM logout, cached user cleared, all
                // activities finished, then the login screen started and this one finished.
                new UserModel().logoutIM();
                //清除用户缓存
                User.getUserInstance().logoutUser();
                //finish all activity
                MelroBexApplication.finishAllActivity(BaseFragmentActivity.this);
                Intent inetnt = new Intent(BaseFragmentActivity.this.getApplicationContext(), LoginActivity.class);
                startActivity(inetnt);
                dialog.cancel();
                BaseFragmentActivity.this.finish();

            }
        });
    }

    /**
     * 显示progressDialog
     *
     * @param text
     */
    public void showProgressDialog(String text) {
        // Null or empty text shows nothing. The dialog is built once; later calls update its
        // message and reshow it if hidden.
        if (!TextUtils.isEmpty(text)) {
            if (progressDialog == null) {
                progressDialog = DialogUtil.showWaitDialog(this, text);
            } else {
                progressDialog.setMessage(text);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }


    /**
     * 取消progressDialog
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

}
