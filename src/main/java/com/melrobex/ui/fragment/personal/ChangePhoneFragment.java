/*
 * Changes the account's phone number through an SMS verification code, with this fragment serving
 * as the presenter's view. A tap on the code button validates the number, locks the button into a
 * 60-second countdown and asks the presenter to send a code. The button becomes clickable again as
 * a retry button when the countdown ends or sending fails. A tap on the bind button revalidates
 * the number, checks the code length and sends uid, phone and code to the presenter. On success
 * the new number is written into the User singleton, persisted and broadcast as a user-info change
 * before the host activity closes.
 */
package com.melrobex.ui.fragment.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.domian.VerifyCode;
import com.melrobex.eventbus.Event;
import com.melrobex.presenter.fragment.personal.PresenterChangePhoneFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewChangePhoneFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.RegExUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */
public class ChangePhoneFragment extends BaseFragment implements IViewChangePhoneFragment {

    @BindView(R.id.btn_getVerifycode)
    Button btn_verifycode;
    @BindView(R.id.edt_tel)
    EditText edt_tel;//手机号码
    @BindView(R.id.edt_code)
    EditText edt_code;//验证码

    private ProgressDialog showWaitDialog;
    private View view;
    /**
     * Created on the first countdown and reused for every later one.
     */
    private CountDownTimer timer;
    private PresenterChangePhoneFragment presenter;
    /**
     * Milliseconds left as shown on the button; onTick lowers it on its own count, and cancelTimer
     * restores it to 60000.
     */
    private long spanTimer = 60 * 1000;
    /**
     * The number submitted in changePhone, held until the success callback saves it.
     */
    private String telephone;
    private Unbinder unbinder;
    private String recommendPhone;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is kept across view recreation and re-attached, pairing with detachView in
        // onDestroyView.
        if (presenter == null) {
            presenter = new PresenterChangePhoneFragment(this);
        } else {
            presenter.attachView(this);
        }
        intView();
        return view;
    }

    private void intView() {
        if (view == null) {
            view = View.inflate(mContext, R.layout.fragment_change_phone, null);
        } else {
            // A cached view may still sit in its previous parent; removing it first avoids
            // Android's IllegalStateException when the returned view is added to a new container.
            ResourcesUtil.removeSelfFromParent(view);
        }
        unbinder = ButterKnife.bind(this, view);
    }

    @OnClick({R.id.btn_getVerifycode, R.id.btn_binding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getVerifycode:
                sendVerifyCode(edt_tel.getText().toString().trim());
                break;
            case R.id.btn_binding:
                changePhone(edt_tel.getText().toString().trim(), edt_code.getText().toString().trim());
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void sendVerifyCode(String telephone) {
        if (checkTel(telephone)) {
            // The button is locked and the countdown started before the request, so repeated taps
            // cannot send again while a code is pending.
            changeVerifyCodeStatus(2);
            Map<String, String> params = new HashMap<>();
            params.put("tel", telephone);
            presenter.sendVerifyCode(params);
        }
    }

    /**
     * 修改号码
     */
    private void changePhone(String telephone, String code) {
        if (checkTel(telephone)) {
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showInCenter("请输入验证码");
                return;
            }
            // Any trimmed code of six or more characters passes; "12345" is rejected.
            if (code.trim().length() < 6) {
                ToastUtils.showInCenter("请输入6位数的验证码");
                return;
            }
            // Saved before the request so onChangePhoneSuccess stores the submitted number, even
            // if the field is edited meanwhile.
            this.telephone = telephone;
            Map<String, String> params = new HashMap<>();
            params.put("uid", User.getUserInstance().getUid());
            params.put("phone", telephone);
            params.put("code", code);
            presenter.changePhone(params);
        }
    }

    /**
     * 状态改变
     */
    private void changeVerifyCodeStatus(int status) {
        // Statuses 1, 2 and 3 are the only values handled; any other status changes nothing.
        switch (status) {
            case 1:
                //未获取验证码
                btn_verifycode.setClickable(true);
                btn_verifycode.setText("获取验证码");
                cancelTimer();
                break;
            case 2:
                //发送验证码中
                btn_verifycode.setClickable(false);
                showCountDownTimer();
                break;
            case 3:
                //发送验证码结束
                btn_verifycode.setClickable(true);
                btn_verifycode.setText("重新获取");
                cancelTimer();
                break;
        }
    }

    /**
     * 检验手机号码是否合法
     */
    public boolean checkTel(String tel) {
        // Empty input is reported first, so the pattern check only runs on non-empty text.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showInCenter("手机号不能为空");
            return false;
        } else if (!RegExUtil.isMobileNO(tel)) {
            ToastUtils.showInCenter("请输入正确格式的手机号");
            return false;
        }
        return true;
    }

    /**
     * 显示进度条对话框
     */
    private void showWaitDialog(String message) {
        if (showWaitDialog == null) {
            showWaitDialog = DialogUtil.showWaitDialog(getActivity(), message);
        }
        if (!showWaitDialog.isShowing()) {
            showWaitDialog.show();
        }
    }

    /**
     * 隐藏进度条对话框
     */
    private void hideWaitDialog() {
        if (showWaitDialog != null) {
            showWaitDialog.cancel();
        }
    }

    /**
     * 显示验证码固定时间
     */
    private void showCountDownTimer() {
        if (timer == null) {
            // Runs for 60 seconds with a tick every second.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Worked example: the first tick lowers 60000 to 59000 and shows "(59)重新获取",
                    // the next shows "(58)重新获取".
                    spanTimer -= 1000;
                    btn_verifycode.setText("(" + (spanTimer / 1000) + ")重新获取");
                }

                @Override
                public void onFinish() {
                    // Completion re-enables the button as a retry button via status 3, which also
                    // resets spanTimer.
                    changeVerifyCodeStatus(3);
                }
            };
        } else {
            // On a restart, cancelling resets spanTimer to 60000, so the display counts down from
            // 59 again.
            cancelTimer();
        }
        timer.start();
    }

    /**
     * 停止计时
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            spanTimer = 60 * 1000;
        }
    }


    @Override
    public void getVerifyCodeSuccess(VerifyCode bean) {
        // Only confirms sending; the countdown keeps running until it finishes.
        ToastUtils.showInCenter(ResourcesUtil.getString(R.string.verifycode_sended));
    }

    @Override
    public void getVerifyCodeFailed(String info) {
        ToastUtils.showInCenter(info);
        // A failed send ends the countdown at once so the user can retry.
        changeVerifyCodeStatus(3);
    }

    @Override
    public void onInitError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before the views are unbound keeps ticks from writing to the button
        // afterwards.
        cancelTimer();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //-----------------------------接口回调子类实现-------------------------------//
    @Override
    public void onChangePhoneStart(String info) {
        showWaitDialog(info);
    }

    @Override
    public void onChangePhoneSuccess(BaseResponse baseResponse) {
        hideWaitDialog();
        // Saves the number captured at submit time, not the current field text.
        User.getUserInstance().setPhone(telephone);
        User.getUserInstance().putUser();
        EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
        ToastUtils.showInCenter(baseResponse.getInfo());
        getActivity().finish();
    }

    @Override
    public void onChangePhoneFailed(String info) {
        hideWaitDialog();
        ToastUtils.showInCenter(info);
    }
}
