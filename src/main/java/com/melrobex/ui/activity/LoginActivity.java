/*
 * Runs a phone login screen with two modes: quick login with an SMS code, or phone number plus
 * password. It also offers QQ and WeChat authorization through the UMeng share SDK. Input is
 * checked here and sent as string maps to PresenterLoginActivity, which answers through the
 * IViewLoginActivity callbacks such as loginSuccessed, getVerifyCodeFailed and
 * getBindInfoSuccessed. The fields loginType, tel, code, password, platform and openId are written
 * when a request goes out and read again when its callback arrives. On success the user is saved
 * in the User singleton, a change event is posted on EventBus, and startActivityByUser routes by
 * the user's state before closing this screen.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.IM.util.PushUtil;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.melrobex.eventbus.Event;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.activity.PresenterLoginActivity;
import com.melrobex.ui.iview.activity.IViewLoginActivity;
import com.melrobex.util.LogUtil;
import com.melrobex.util.MD5Util;
import com.melrobex.util.RegExUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.Util;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseFragmentActivity implements IViewLoginActivity {

    /**
     * 控件ID区域
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rg_fragment_login)
    RadioGroup rg_login;
    @BindView(R.id.rb_fragment_login_quicklogin)
    RadioButton rb_quick;
    @BindView(R.id.rb_fragment_login_login)
    RadioButton rb_login;
    @BindView(R.id.ll_login_password_warp)
    LinearLayout ll_login_wrap;
    @BindView(R.id.ll_login_quick_wrap)
    LinearLayout ll_quick_wrap;
    // 输入手机号
    @BindView(R.id.edt_pager_login_tel)
    EditText edt_quick_tel;
    // 输入验证码
    @BindView(R.id.edt_pager_login_code)
    EditText edt_code;
    // 获取验证码
    @BindView(R.id.btn_fragment_login_getVerifycode)
    Button btn_verifycode;
    @BindView(R.id.et_password_login_tel)
    EditText et_login_tel;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login)
    Button btn_login;


    /**
     * Filled by login() just before the request is sent. loginSuccessed reads them later to copy
     * the phone number and the code or password into the returned user.
     */
    private String tel, code, password;
    // 登录方式 type=1(普通登陆)
    private int loginType = User.LOGINTYPE_QUICK;
    /**
     * 验证码计时器
     */
    private CountDownTimer timer;
    /**
     * Milliseconds shown on the countdown. onTick lowers it by 1000 and cancelTimer puts it back
     * to 60000, so each new countdown starts again from 60 seconds.
     */
    private long spanTimer = 60000L;
    /**
     * 初始化状态由参数传入
     */
    private boolean notStart = false;
    /**
     * The platform of the latest authorization click. getBindInfoSuccessed and getBindInfoFailded
     * use it to choose the QQ or WeChat branch.
     */
    private SHARE_MEDIA platform;
    private PresenterLoginActivity presenter;
    private Unbinder unbinder;
    private UMShareAPI mShareAPI;
    private UMAuthListener umAuthListener;
    /**
     * One map reused for every login request. login() clears it first so values from the other
     * mode are not sent.
     */
    private Map<String, String> loginParams;
    /**
     * Taken from the "openid" entry of the authorization result. It is stored on the user after a
     * bind lookup succeeds, and passed to LoginBindActivity when no bound user is found.
     */
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mShareAPI = UMShareAPI.get(this);

        // Binding must happen right after setContentView, because initView uses the bound views at
        // once.
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // When the caller passes true here, startActivityByUser does not open MainActivity
            // after login. It only opens a screen for states 1 and 2 before finishing.
            notStart = intent.getBooleanExtra("notStart", false);
        }
        // A new presenter is built on first use. If one already exists, the view is attached to it
        // again.
        if (presenter == null)
            presenter = new PresenterLoginActivity(this);
        else
            presenter.attachView(this);
        initView();
    }

    private void initView() {
        tv_title.setText("登录");
        tv_title.setVisibility(View.VISIBLE);
        // The listener is attached before rb_quick is checked. That way a change in checked state
        // runs radioGroupChangedStstus, which shows the quick panel and sets loginType.
        rg_login.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroupChangedStstus(checkedId);
            }
        });
        rb_quick.setChecked(true);
        // All four text watchers call checkQuick. It reads only the two fields of the mode in use,
        // so typing in a hidden panel still re-evaluates the visible one.
        edt_quick_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkQuick();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkQuick();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_login_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkQuick();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkQuick();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sets the code button to its first enabled state with the "获取验证码" text. The cancelTimer
        // call inside does nothing yet, because no timer exists.
        changeVerifyCodeStatus(1);
    }

    /**
     * 控制登录按钮的背景色
     */
    private void checkQuick() {
        int length_tel;
        int length_code;
        // Quick mode pairs the phone with the code field; account mode pairs it with the password
        // field. The button gets the pressed-look background only when both fields are non-empty.
        // For example, phone "1" with an empty code keeps dl_pic5_def.
        if (User.LOGINTYPE_QUICK == loginType) {
            length_tel = edt_quick_tel.getText().length();
            length_code = edt_code.getText().length();
        } else {
            length_tel = et_login_tel.getText().length();
            length_code = et_password.getText().length();
        }
        if (length_tel > 0 && length_code > 0) {
            btn_login.setBackgroundResource(R.drawable.dl_pic5_pre);
        } else {
            btn_login.setBackgroundResource(R.drawable.dl_pic5_def);
        }
    }

    /**
     * 快速登录和普通登录的单选框状态改变
     *
     * @param id 被选中的按钮id
     */
    private void radioGroupChangedStstus(int id) {
        switch (id) {
            case R.id.rb_fragment_login_quicklogin:
                // 快速登录
                loginType = User.LOGINTYPE_QUICK;
                ll_login_wrap.setVisibility(View.GONE);
                ll_quick_wrap.setVisibility(View.VISIBLE);
                Util.editTextRequestFocus(edt_quick_tel);
                break;
            case R.id.rb_fragment_login_login:
                // 普通登录
                loginType = User.LOGINTYPE_ACCOUNT;
                ll_quick_wrap.setVisibility(View.GONE);
                ll_login_wrap.setVisibility(View.VISIBLE);
                Util.editTextRequestFocus(et_login_tel);
                break;
            default:
                break;
        }
        // Runs after the switch so the button background matches the fields of the mode just
        // chosen.
        checkQuick();
    }

    /**
     * 判断手机号是否合法
     *
     * @param tel 手机号
     * @return 返沪true表示手机号合法, false表示不合法
     */
    public boolean checkTel(String tel) {
        boolean b_check = false;
        // The empty check comes first, so a blank number gets its own toast instead of the format
        // message. The format itself is judged by RegExUtil.isMobileNO.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showInCenter("手机号不能为空");
        } else if (!RegExUtil.isMobileNO(tel)) {
            ToastUtils.showInCenter("请输入正确格式的手机号");
        } else {
            b_check = true;
        }
        return b_check;
    }

    /**
     * 判断密码是否合法
     *
     * @param pwd 密码
     * @return 返沪true表示密码合法, false表示不合法
     */
    public boolean checkPassword(String pwd) {
        boolean b_check = true;
        // Only emptiness is checked. Any non-empty password passes, and the server decides whether
        // it is correct.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showInCenter("输入密码不能为空");
            b_check = false;
        }
        return b_check;
    }


    /**
     * 发送验证码
     */
    private void sendVerifyCode(String telephone) {
        if (checkTel(telephone)) {
            // The button is disabled and the countdown starts before the request is sent. If the
            // request fails, getVerifyCodeFailed switches to state 3, which enables the button
            // again and stops the timer.
            changeVerifyCodeStatus(2);
            Map<String, String> params = new HashMap<>();
            params.put("tel", telephone);
            presenter.sendVerifyCode(params);
        }
    }

    /**
     * 修改发送获取验证码按钮状态
     *
     * @param flag 状态flag ,发送验证码 / 倒计时 / 重新发送
     */
    private void changeVerifyCodeStatus(int flag) {
        // 1 is the first state, 2 is counting down with the button disabled, and 3 is the retry
        // state after a countdown or a failed send. Any other value changes nothing.
        switch (flag) {
            case 1:
                btn_verifycode.setClickable(true);
                btn_verifycode.setText("获取验证码");
                cancelTimer();
                break;
            case 2:
                btn_verifycode.setClickable(false);
                // 倒计时
                showCountDownTimer();
                break;
            case 3:
                btn_verifycode.setClickable(true);
                btn_verifycode.setText("重新获取");
                cancelTimer();
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        if (loginParams == null)
            loginParams = new HashMap<>();
        else
            loginParams.clear();
        if (User.LOGINTYPE_QUICK == loginType) {
            this.tel = edt_quick_tel.getText().toString().trim();
            // checkTel shows its own toast, so each early return here leaves the user with a
            // message.
            if (!checkTel(tel))
                return;
            this.code = edt_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showInCenter("请输入验证码");
                return;
            } else if (code.trim().length() < 6) {
                ToastUtils.showInCenter("请输入6位数的验证码");
                return;
            }

            loginParams.put("type", Integer.toString(User.LOGINTYPE_QUICK));
            loginParams.put("tel", tel);
            // Quick login sends the SMS code under the "password" key, with the type value telling
            // the server how to read it.
            loginParams.put("password", code);
        } else if (User.LOGINTYPE_ACCOUNT == loginType) {
            this.tel = et_login_tel.getText().toString().trim();
            if (!checkTel(tel))
                return;
            this.password = et_password.getText().toString().trim();
            if (!checkPassword(password))
                return;

            loginParams.put("type", Integer.toString(User.LOGINTYPE_ACCOUNT));
            loginParams.put("tel", tel);
            // In account mode only the MD5 digest of the trimmed password is sent, never the plain
            // text.
            loginParams.put("password", MD5Util.MD5(password));
        }
        // Reached with an empty map when loginType is neither quick nor account, because neither
        // branch fills it.
        presenter.login(loginParams);
    }

    /**
     * 显示倒计时
     */
    private void showCountDownTimer() {
        // The timer is created only once and reused. If it already exists, cancelTimer resets
        // spanTimer to 60000 before it restarts.
        if (timer == null) {
            /**
             * 60S倒计时
             * 每隔1S刷新一次值
             */
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The shown value comes from spanTimer, not from millisUntilFinished. The
                    // first tick goes from 60000 to 59000 and shows "(59)重新获取".
                    spanTimer = spanTimer - 1000;
                    btn_verifycode.setText("(" + spanTimer / 1000 + ")重新获取");
                }

                @Override
                public void onFinish() {
                    // When time runs out, the button becomes clickable again with the "重新获取" text.
                    changeVerifyCodeStatus(3);
                }
            };
        } else {
            cancelTimer();
        }
        timer.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // The reset happens only when a timer exists. Before the first countdown, spanTimer
            // already holds 60000.
            spanTimer = 60000L;
        }
    }

    @OnClick({2131624287, 2131624292, 2131624294, 2131624295, 2131624293})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fragment_login_getVerifycode:
                // The verify code button acts only in quick mode, and sends the trimmed phone
                // number from the quick panel.
                if (User.LOGINTYPE_QUICK == loginType)
                    sendVerifyCode(edt_quick_tel.getText().toString().trim());
                break;
            case R.id.btn_login:
                // 登录
                login();
                break;
            case R.id.il_qq:
                clickAuth(SHARE_MEDIA.QQ);
                break;
            case R.id.il_weixin:
                clickAuth(SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    /**
     * 点击授权
     *
     * @param share_media
     */
    private void clickAuth(SHARE_MEDIA share_media) {
        platform = share_media;
        // If the app for the chosen platform is not installed, the click does nothing and gives no
        // message.
        if (mShareAPI.isInstall(this, share_media)) {
            // One listener is made lazily and kept, so it serves every later click.
            // onActivityResult also passes it to HandleQQError.
            if (umAuthListener == null) {
                umAuthListener = new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (SHARE_MEDIA.QQ == share_media) {
                            // A bindtype entry of "qq" or "weixin" is added to the SDK's result
                            // map, which then goes to the presenter as the bind lookup parameters.
                            map.put("bindtype", "qq");
                        } else {
                            // SHARE_MEDIA.WEIXIN
                            map.put("bindtype", "weixin");
                        }
                        presenter.getBindInfo(map);
                        openId = map.get("openid");
                        for (String key : map.keySet()) {
                            Log.d("123", "xxxxxx key = " + key);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        ToastUtils.showInCenter("授权时出错,请稍后重试:::" + i + ":::" + throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        ToastUtils.showInCenter("您取消了授权操作");
                    }
                };
            }
            mShareAPI.doOauthVerify(this, share_media, umAuthListener);
            LogUtil.e("第三方登录");
        }
    }

    private void putUser(User loginUser) {
        // The current loginType is written into the user before saving. For this reason
        // getBindInfoSuccessed sets the QQ or WeChat type before calling here.
        loginUser.setLoginType(loginType);
        User.getUserInstance().setUser(loginUser);
        User.getUserInstance().putUser();
        // Other screens learn about the new login through this USER_CHANGE event on EventBus.
        EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_CHANGE));
    }

    private void startActivityByUser() {
        // Calls getInstance on the push and message singletons before leaving this screen.
        PushUtil.getInstance();
        MessageEvent.getInstance();
        // In the normal flow, state 0 opens MainActivity, 1 opens SetPasswordActivity and 2 opens
        // SetUserInfoActivity.
        if (!notStart) {
            Intent i = new Intent();
            switch (User.getUserInstance().getState()) {
                case 0:
                    // 信息已完善
                    i.setClass(MelroBexApplication.getContext(), MainActivity.class);
                    break;
                case 1:
                    // 需要通过短信验证码登录来设置密码.
                    i.setClass(mContext, SetPasswordActivity.class);
                    break;
                case 2:
                    // 需(第一次)要设置基本信息以及学院等相关信息
                    i.setClass(mContext, SetUserInfoActivity.class);
                    break;
                default:
                    break;
            }
            startActivity(i);
        } else {
            Intent i = new Intent();
            // With notStart set, only states 1 and 2 open a screen, and any existing MainActivity
            // is finished first. For state 0, finishing this activity is the only step.
            switch (User.getUserInstance().getState()) {
                case 1:
                    if (MainActivity.getInstance() != null)
                        MainActivity.getInstance().finish();
                    // 需要通过短信验证码登录来设置密码.
                    i.setClass(mContext, SetPasswordActivity.class);
                    startActivity(i);
                    break;
                case 2:
                    if (MainActivity.getInstance() != null)
                        MainActivity.getInstance().finish();
                    // 需(第一次)要设置基本信息以及学院等相关信息
                    i.setClass(mContext, SetUserInfoActivity.class);
                    startActivity(i);
                    break;
                default:
                    break;
            }
        }
        // This activity is finished on every path, including when no screen was opened.
        finish();
    }

    @Override
    public void loginStart() {
        showProgressDialog("正在登录");
    }

    @Override
    public void loginSuccessed(BaseResponse<User> response) {
        // 登录成功
        User loginUser = response.getDatas();
        // A missing user, or one whose isLogin is false, is treated as an error. In that case the
        // progress dialog is closed and the screen stays open.
        if (loginUser != null && loginUser.isLogin()) {
            // The tel, code and password fields still hold the values login() set for this
            // request, since they are only written there.
            loginUser.setTelephone(tel);
            if (loginType == User.LOGINTYPE_QUICK) {
                loginUser.setTelepCode(code);
            } else {
                // 普通登录密码需要加密再存储
                loginUser.setPassword(MD5Util.MD5(password));
            }
            putUser(loginUser);
            startActivityByUser();
            ToastUtils.showInCenter(response.getInfo());
        } else {
            ToastUtils.showInCenter("获取数据错误,请重新尝试");
            cancelProgressDialog();
        }
    }

    @Override
    public void loginFailded(String msg) {
        cancelProgressDialog();
        ToastUtils.showInCenter(msg);
    }

    @Override
    public void onInitError(Throwable e) {
        ToastUtils.showInCenter(ResourcesUtil.getString(R.string.error_net));
    }

    @Override
    public void getVerifyCodeSuccess(VerifyCode bean) {
        ToastUtils.showInCenter(ResourcesUtil.getString(R.string.verifycode_sended));
    }

    @Override
    public void getVerifyCodeFailed(String info) {
        ToastUtils.showInCenter(info);
        // Sets state 3 so the user can ask for a new code at once, without waiting for the
        // countdown.
        changeVerifyCodeStatus(3);
    }

    @Override
    public void getBindInfoStart() {
        showProgressDialog("正在获取登录信息");
    }

    @Override
    public void getBindInfoSuccessed(BaseResponse<User> response) {
        User loginUser = response.getDatas();
        if (loginUser != null) {
            // A user that is present but not logged in only gets an error toast. A null user goes
            // to the bind screen through getBindInfoFailded.
            if (loginUser.isLogin()) {
                if (SHARE_MEDIA.QQ == platform) {
                    this.loginType = User.LOGINTYPE_QQ;
                } else {
                    this.loginType = User.LOGINTYPE_WEIXIN;
                }
                // openId was recorded in onComplete from the authorization result's "openid"
                // entry.
                loginUser.setOpenId(openId);
                putUser(loginUser);
                startActivityByUser();
                ToastUtils.showInCenter(response.getInfo());
            } else {
                ToastUtils.showInCenter("获取数据错误,请重新尝试");
            }
            cancelProgressDialog();
        } else {
            getBindInfoFailded();
        }
    }

    @Override
    public void getBindInfoFailded() {
        // 跳转到绑定页面
        cancelProgressDialog();
        Intent i = new Intent(mContext, LoginBindActivity.class);
        i.putExtra("openid", openId);
        if (SHARE_MEDIA.QQ == platform) {
            i.putExtra("bindType", "qq");
        } else {
            i.putExtra("bindType", "weixin");
        }
        // Started with request code 1. onActivityResult checks for that code together with result
        // code 2.
        startActivityForResult(i, 1);
    }

    @Override
    public void getBindInfoError(String msg) {
        cancelProgressDialog();
        ToastUtils.showInCenter(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both SDK hooks run before the request check, so authorization results reach the UMeng
        // listener whatever the request code.
        mShareAPI.HandleQQError(this, requestCode, umAuthListener);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 2 moves on with user routing. Any other result leaves this
        // screen open.
        if (requestCode == 1 && resultCode == 2) {
            startActivityByUser();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped so its callbacks do not touch views after unbind. The presenter
        // is detached so it stops calling back into this activity.
        cancelTimer();
        cancelProgressDialog();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
