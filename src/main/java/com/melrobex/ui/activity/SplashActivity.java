/*
 * Runs the startup screen. It may close itself when relaunched onto an existing task, then asks
 * for the needed permissions. Once they are held it copies the bundled database, starts the IM
 * layer, sends an auto-login request through PresenterSplashActivity and starts a 3000 ms timer.
 * The login callbacks call startMinTimer, so the screen stays at least 1000 ms and at most 3000
 * ms. startNextActivity then chooses the guide, main, set-password, set-user-info or login screen
 * from the first-run flag, the login result and the user state.
 */
package com.melrobex.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.melrobex.IM.util.PushUtil;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.model.data.UserModel;
import com.melrobex.presenter.activity.PresenterSplashActivity;
import com.melrobex.ui.iview.activity.IViewSplashActivity;
import com.melrobex.util.FileUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.PermissionUtil;
import com.melrobex.util.SharedPreferencesUtil;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.easypermissions.AfterPermissionGranted;
import com.melrobex.util.easypermissions.EasyPermissions;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseFragmentActivity implements IViewSplashActivity, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "123";
    private PresenterSplashActivity presenter;

    private static final int PERMISS_FLAG =1;
    private CountDownTimer minTimer;
    private CountDownTimer maxTimer;
    private long beginTime;
    /**
     * All three times are in milliseconds; internalTime is only the tick interval, and ticks do
     * nothing.
     */
    private long maxTime = 3000;
    private long minTime = 1000;
    private long internalTime = 500;
    private Intent intent;
    private Bundle bundle;
    /**
     * Set by the first call to startNextActivity, so that neither the timers nor a callback can
     * open a second screen.
     */
    private boolean isGoingNext = false;
    /**
     * Becomes true only in onInitDataSuccess when the returned user is logged in.
     */
    private boolean loginSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        initTask();
        setContentView(R.layout.activity_splash);
        getPermission();
    }
    private void initTask() {
        // A launch with no extras, or with extras that lack "flag", finishes when this activity is
        // not the root of its task. "open" and "identify" are only logged.
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
            int flag = bundle.getInt("flag", -1);
            if (flag == -1 && !isTaskRoot()) {
                finish();
            } else {
                int open = bundle.getInt("open");
                String identify = bundle.getString("identify");
                LogUtil.e("open:" + open + "-----identify:" + identify);
            }
        } else if (!isTaskRoot()) {
            finish();
        }
    }
    /**
     * onPermissionsGranted does nothing, so setup after a grant depends on this method running
     * again for request code PERMISS_FLAG, which the annotation marks.
     */
    @AfterPermissionGranted(PERMISS_FLAG)
    private void getPermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA};

        StringBuffer sb = new StringBuffer();
        // Returns the permissions to check and fills sb, whose text becomes the explanation shown
        // with the request.
        String[] per = PermissionUtil.getPermiss(this, perms, sb);

        if (EasyPermissions.hasPermissions(this, per)) {
            // The presenter is created once; if this method runs again, the view is reattached to
            // the existing presenter.
            if (presenter == null) {
                presenter = new PresenterSplashActivity(this);
            } else {
                presenter.attachView(this);
            }
            // The setup order ends with initTime, so beginTime is taken after the login request
            // has been sent.
            initDb();
            initIM();
            autoLogin();
            initTime();
        } else {
            EasyPermissions.requestPermissions(this, sb.toString(),PERMISS_FLAG, per);
        }
    }
    /**
     * 初始化数据库
     */
    private void initDb() {
        // The database is copied from "db" only when the file is missing. A failed copy is
        // logged and its partial file removed, so the copy runs again on the next launch.
        File dbPath = mContext.getDatabasePath("db");
        if (!dbPath.exists()) {
            try {
                // The parent directory must exist before the copy can create the file.
                FileUtil.createDirectory(dbPath.getParentFile().getPath());
                FileUtil.copyBigDataToSD("db",dbPath.getPath());
            } catch (IOException e) {
                LogUtil.e("initDb failed:" + e.getMessage());
                if (dbPath.exists()) {
                    dbPath.delete();
                }
            }
        }
    }
    private void initIM() {
        InitBusiness.start(getApplicationContext());
        RefreshEvent.getInstance();
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // When no user is logged in, no request is sent and no callback arrives. The 3000 ms timer
        // alone then ends the splash.
        if (User.getUserInstance().isLogin()) {
            Map<String, String> loginParams = new HashMap<>();
            if (presenter != null) {
                switch (User.getUserInstance().getLoginType()) {
                    // Phone-code login sends the stored SMS code in the "password" field. QQ and
                    // WeChat send a bind type and open id with the first argument true. Any other
                    // type sends the stored password.
                    case User.LOGINTYPE_QUICK:
                        // 手机验证码登录
                        loginParams.put("type", Integer.toString(User.getUserInstance().getLoginType()));
                        loginParams.put("tel", User.getUserInstance().getTelephone());
                        loginParams.put("password", User.getUserInstance().getTelepCode());
                        presenter.autoLogin(false, loginParams);
                        break;
                    case User.LOGINTYPE_QQ:
                        // QQ登录
                        loginParams.put("bindtype", "qq");
                        loginParams.put("openid", User.getUserInstance().getOpenId());
                        presenter.autoLogin(true, loginParams);
                        break;
                    case User.LOGINTYPE_WEIXIN:
                        // 微信登录
                        loginParams.put("bindtype", "weixin");
                        loginParams.put("openid", User.getUserInstance().getOpenId());
                        presenter.autoLogin(true, loginParams);
                        break;
                    default:
                        loginParams.put("type", Integer.toString(User.getUserInstance().getLoginType()));
                        loginParams.put("tel", User.getUserInstance().getTelephone());
                        loginParams.put("password", User.getUserInstance().getPassword());
                        presenter.autoLogin(false, loginParams);
                        break;
                }
            }
        } else {
            User.getUserInstance().logoutUser();
        }
    }
    private void loginFailed() {
        startMinTimer();
    }
    @Override
    public void onInitDataSuccess(BaseResponse<User> userBaseResponse) {
        User loginUser = userBaseResponse.getDatas();
        LogUtil.e("useruser:" + loginUser);
        // On success the returned user gets back the credentials stored for its login type, plus
        // the type itself, before being saved. That way the next launch's autoLogin finds them.
        if (loginUser.isLogin()) {
            //登录成功
            loginSuccess = true;
            PushUtil.getInstance();
            MessageEvent.getInstance();
            switch (User.getUserInstance().getLoginType()) {
                case User.LOGINTYPE_QUICK:
                    loginUser.setTelephone(User.getUserInstance().getTelephone());
                    loginUser.setTelepCode(User.getUserInstance().getTelepCode());
                    break;
                case User.LOGINTYPE_QQ:
                    loginUser.setOpenId(User.getUserInstance().getOpenId());
                    break;
                case User.LOGINTYPE_WEIXIN:
                    loginUser.setOpenId(User.getUserInstance().getOpenId());
                    break;
                default:
                    loginUser.setTelephone(User.getUserInstance().getTelephone());
                    loginUser.setPassword(User.getUserInstance().getPassword());
                    break;
            }
            loginUser.setLoginType(User.getUserInstance().getLoginType());
            User.getUserInstance().setUser(loginUser);
            User.getUserInstance().putUser();
        } else {
            //登录失败
            new UserModel().logoutIM();
        }
        startMinTimer();
    }

    /**
     * 请求数据失败
     */
    @Override
    public void onInitDataFailed(String info) {
        loginFailed();
    }

    /**
     * 请求数据出错
     */
    @Override
    public void onInitError(Throwable ex) {
        loginFailed();
    }

    /**
     * 开启计数器
     */
    private void initTime() {
        // beginTime is the start point from which startMinTimer measures the elapsed time.
        beginTime = new Date().getTime();
        maxTimer = new MyCountDown(
                maxTime, internalTime).start();
    }

    /**
     * Used for both timers; whichever finishes first calls startNextActivity, and the isGoingNext
     * guard ignores any later call.
     */
    private class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            startNextActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    };
    private void startMinTimer() {
        // For example, a reply after 400 ms starts a 600 ms timer and cancels the 3000 ms one. A
        // reply after 1500 ms cancels it and moves on at once. A reply at 3000 ms or later does
        // nothing, because the long timer's own onFinish handles it.
        long spanTime = new Date().getTime() - beginTime;
        if (spanTime < maxTime) {
            if (spanTime < minTime) {
                minTimer = new MyCountDown(minTime - spanTime, internalTime).start();
                stopMaxTimer();
            } else {
                stopMaxTimer();
                startNextActivity();
            }
        }
    }

    private void stopMaxTimer() {
        if (maxTimer !=null) {
            maxTimer.cancel();
        }
    }

    /**
     * 启动指定Activity
     */
    private void startNextActivity() {
        if (!isGoingNext) {
            isGoingNext = true;
            Intent nextIntent = new Intent();
            // The flag defaults to true, so a first run with no stored value goes to the guide. In
            // that case IM is logged out unless login succeeded.
            boolean isFirst = SharedPreferencesUtil.getBoolean("first_file", "guide", true);
            if (isFirst) {
                if (!loginSuccess || !User.getUserInstance().isLogin()) {
                    presenter.logoutIM();
                }
                nextIntent.setClass(this, GuideActivity.class);
            } else {
                if (loginSuccess && User.getUserInstance().isLogin()) {
                    // State 0 opens the main screen and passes on the launch extras, 1 opens
                    // password setup and 2 opens user-info setup.
                    switch (User.getUserInstance().getState()) {
                        case 0:
                            //进入主页
                            if (bundle != null) {
                                nextIntent.putExtras(bundle);
                            }
                            nextIntent.setClass(MelroBexApplication.getContext(), MainActivity.class);
                            break;
                        case 1:
                            //设置密码
                            nextIntent.setClass(MelroBexApplication.getContext(),SetPasswordActivity.class);
                            break;
                        case 2:
                            //完善资料
                            nextIntent.setClass(MelroBexApplication.getContext(), SetUserInfoActivity.class);
                            break;
                    }
                } else {
                    //进入登录页
                    presenter.logoutIM();
                    nextIntent.setClass(MelroBexApplication.getContext(), LoginActivity.class);
                }
            }
            startActivity(nextIntent);
            finish();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把申请权限的回调交由EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }
    /**
     * 权限申请成功的回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 权限申请失败的回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Refusing the startup permissions shows a warning and closes the app's entry screen.
        if (requestCode ==PERMISS_FLAG) {
            ToastUtils.showInCenter("您拒绝了应用需要的相关权限，应用无法正常使用！");
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers keeps onFinish from starting another screen after this one is
        // gone; the presenter is detached so that late callbacks do not reach this view.
        if (minTimer != null) {
            minTimer.cancel();
        }
        if (maxTimer != null){
            maxTimer.cancel();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
