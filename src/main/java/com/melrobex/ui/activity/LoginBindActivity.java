/*
 * Binds a third-party account, identified by the openid and bindType intent extras, to a phone
 * number confirmed by an SMS code. Tapping the code button validates the number, disables the
 * button behind a 60-second countdown and asks the presenter to send a code. A failed send
 * re-enables it with a resend label. Tapping bind validates number and code, sends all four values
 * through the presenter, and its callbacks drive the progress dialog. On success the returned user
 * is stored with its login type, a UserEvent is posted and the activity finishes with result 2.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.melrobex.eventbus.Event;
import com.melrobex.presenter.activity.PresenterLoginBindActivity;
import com.melrobex.ui.iview.activity.IViewLoginBindActivity;
import com.melrobex.util.RegExUtil;
import com.melrobex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginBindActivity extends BaseFragmentActivity implements IViewLoginBindActivity{
    private Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_tel)
    EditText et_tel;

    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.btn_getVerifycode)
    Button btn_getVerifycode;

    private long spanTimer = 60 * 1000;
    private CountDownTimer timer;

    private String openid;
    private String bindType;
    private String code,tel;

    private Map<String, String> telParams;
    private Map<String, String> params;

    private PresenterLoginBindActivity presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to 1 first, so any exit (back, or finish from initData) reports 1;
        // only a successful bind replaces it with 2.
        setResult(1);
        setContentView(R.layout.activity_login_bind);
        unbinder = ButterKnife.bind(this);
        // The presenter is bound to this view here, and onDestroy detaches it.
        if (presenter == null) {
            presenter = new PresenterLoginBindActivity(this);
        } else {
            presenter.attachView(this);
        }
        initData();
        initView();
    }

    private void initData(){
        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");
        bindType = intent.getStringExtra("bindType");
        // The activity closes only when both extras are missing; with just one present it
        // continues and the missing value is later put into params as null.
        if(null == bindType && null == openid)finish();

    }

    private void initView(){
        tv_title.setText("绑定第三方账号");
        tv_title.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only for a non-empty number that passes RegExUtil.isMobileNO; each rejection
     * shows its own toast, so callers just return on false.
     */
    public boolean checkTel(String tel){
        boolean flag = false;
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showInCenter("手机号不能为空");
        } else if (!RegExUtil.isMobileNO(tel)) {
            ToastUtils.showInCenter("请输入正确格式的手机号");
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * 校验手机号格式并发送验证码
     */
    private void sendVerifyCode(){
        String telephone = et_tel.getText().toString().trim();
        if(!checkTel(telephone))return;
        // The button is disabled and the countdown started before the request goes out, so
        // repeated taps cannot send again; getVerifyCodeFailed re-enables it through status 3.
        changeVerifyCodeStatus(2);
        // The map is reused between requests and cleared so only the current number is sent.
        if (telParams == null) {
            telParams = new HashMap<>();
        } else {
            telParams.clear();
        }
        telParams.put("tel", telephone);
        presenter.sendVerifyCode(telParams);
    }


    private void loginBind(){
        tel = et_tel.getText().toString().trim();
        if(!checkTel(tel)) return;
        code = et_code.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            ToastUtils.showInCenter("请输入验证码");
            return;
        }
        // Reused the same way; each call fills exactly the four keys below.
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("tel", tel);
        params.put("code", code);
        params.put("bindtype", bindType);
        params.put("openid", openid);
        presenter.loginBind(params);
    }

    /**
     * 修改倒计时计时器状态
     */
    private void changeVerifyCodeStatus(int status) {
        // Status 1 restores the initial label, 2 disables the button and counts down, 3 shows the
        // resend label; 1 and 3 also cancel the timer, which resets spanTimer.
        switch (status) {
            case 1:
                btn_getVerifycode.setClickable(true);
                btn_getVerifycode.setText("获取验证码");
                cancelTimer();
                break;
            case 2:
                btn_getVerifycode.setClickable(false);
                showCountDownTimer();
                break;
            case 3:
                btn_getVerifycode.setClickable(true);
                btn_getVerifycode.setText("重新获取");
                cancelTimer();
                break;
        }
    }

    private void showCountDownTimer() {
        // The timer is built once for 60 s with 1 s ticks; on later calls the running one is
        // cancelled (resetting spanTimer to 60000) and restarted.
        if (timer == null) {
            timer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // spanTimer counts down on its own rather than from millisUntilFinished: the
                    // first tick takes 60000 to 59000 and shows "(59)".
                    spanTimer -= 1000;
                    btn_getVerifycode.setText("(" + spanTimer / 1000 + ")" + "重新获取");

                }

                @Override
                public void onFinish() {
                    // When the countdown ends the button becomes clickable again with the resend
                    // label.
                    changeVerifyCodeStatus(3);
                }
            };

        } else {
            cancelTimer();
        }
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel(); // 取消
            // The reset happens only when a timer exists, so the next countdown starts from 60
            // again.
            spanTimer = 60*1000;
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to the button after the views are unbound, and
        // detaching keeps presenter callbacks from reaching this destroyed view.
        cancelTimer();
        if (presenter != null)
            presenter.detachView();

        if (unbinder != null)
            unbinder.unbind();
    }


    @OnClick({2131624948, 2131624297, 2131624292, 2131624299})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getVerifycode:
                sendVerifyCode();
                break;
            case R.id.btn_bind:
                loginBind();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getVerifyCodeSuccess(VerifyCode datas) {
        ToastUtils.showInCenter("验证码已发送");
    }

    @Override
    public void getVerifyCodeFailed(String info) {
        ToastUtils.showInCenter(info);
        // A failed send ends the countdown at once so the user can retry.
        changeVerifyCodeStatus(3);
    }

    @Override
    public void onInitError(Throwable e) {
        // Closes the dialog and shows a toast only; a running countdown keeps going.
        cancelProgressDialog();
        ToastUtils.showInCenter("网络视乎不太给力,请稍后重试");
    }

    @Override
    public void loginBindStart() {
        showProgressDialog("正在绑定账号,请稍后...");
    }

    @Override
    public void loginBindSuccessed(BaseResponse<User> response) {
        // A response without user data is treated as a failure and routed to loginBindFailded,
        // which also closes the dialog.
        if (null != response.getDatas()) {
            cancelProgressDialog();
            // Any bindType other than "qq" is recorded as the WEIXIN login type.
            if("qq".equals(bindType)){
                response.getDatas().setLoginType(User.LOGINTYPE_QQ);
            }else{
                response.getDatas().setLoginType(User.LOGINTYPE_WEIXIN);
            }
            response.getDatas().setOpenId(openid);

            // The user is stored in the singleton and persisted before the event is posted, so
            // listeners reading the user see the new one.
            User.getUserInstance().setUser(response.getDatas());
            User.getUserInstance().putUser();    //序列化
            EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_CHANGE));
            setResult(2);
            finish();

        }else{
            loginBindFailded("绑定失败,请重试");
        }

    }

    @Override
    public void loginBindFailded(String info) {
        cancelProgressDialog();
        ToastUtils.showInCenter(info);
    }

}
