/*
 * Lets the logged-in user edit their age and submit it through a presenter, with this fragment
 * acting as the presenter's view. onCreateView attaches a presenter that is kept across view
 * recreation, reuses a cached layout and prefills the field from the shared User singleton. A tap
 * on submit trims the text and runs local checks in order: network, login, empty, numeric, range,
 * unchanged. Only when all pass does it hand a parameter map to the presenter. The presenter's
 * start, success and failure callbacks drive a wait dialog; success writes the new age back to the
 * singleton, persists it, broadcasts a user-info change and closes the host activity.
 */
package com.melrobex.ui.fragment.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.presenter.fragment.personal.PresenterChangeAgeFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewChangeAgeFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.NetUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改年龄界面
 */
public class ChangeAgeFragment extends BaseFragment implements IViewChangeAgeFragment {

    @BindView(R.id.ed_age)
    EditText ed_age;

    /**
     * Trimmed input captured in onClick and read by changeAgeSubmit; it is sent as typed, not as
     * the parsed int.
     */
    private String age;
    /**
     * Inflated once and kept for the fragment's life, so a recreated view shows the same widgets;
     * ButterKnife is rebound to it on each onCreateView.
     */
    private View view;
    private PresenterChangeAgeFragment presenter;
    /**
     * Built lazily on the first start callback and reused afterwards.
     */
    private ProgressDialog showWaitDialog;
    private User user;
    private Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        user = User.getUserInstance();
        // The presenter outlives the view; on a later onCreateView it is re-attached rather than
        // replaced, pairing with detachView in onDestroyView.
        if (presenter == null) {
            presenter = new PresenterChangeAgeFragment(this);
        } else {
            presenter.attachView(this);
        }
        // intView must run before initData, because ed_age is only assigned by ButterKnife.bind.
        intView();
        initData();
        return view;
    }

    private void intView() {
        if (view == null) {
            view = View.inflate(mContext, R.layout.fragment_change_age, null);
        }
        unbinder = ButterKnife.bind(this, view);
    }

    public void initData() {
        if (user != null) {
            String age = user.getAge() + "";
            ed_age.setText(age);
            Editable etext = ed_age.getText();
            // Puts the cursor after the prefilled age so typing continues from the end.
            Selection.setSelection(etext, etext.length());
        }
    }

    /**
     * 显示进度条对话框
     */
    private void showWaitDialog(String message) {
        // message is used only when the dialog is first built; later calls reuse that dialog
        // unchanged.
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
        if (showWaitDialog != null && showWaitDialog.isShowing()) {
            showWaitDialog.cancel();
        }
    }

    @OnClick({R.id.tv_fragment_change_age_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fragment_change_age_submit:
                age = ed_age.getText().toString().trim();
                changeAgeSubmit();
                break;
        }
    }

    private void changeAgeSubmit() {
        if (!NetUtil.isHasNetWork()) {
            ToastUtils.showInCenter("网络异常");
            return;
        }
        // A uid of "-1" is handled as the logged-out state.
        if (user == null || "-1".equals(user.getUid())) {
            ToastUtils.showInCenter("您还未登录");
            return;
        }
        if (StringUtil.isEmpty(age)) {
            ToastUtils.showInCenter("请输入您的年龄");
            return;
        }
        int ageParam = 0;
        try {
            // Non-numeric text such as "2a" throws here and is reported by toast instead of
            // reaching the server.
            ageParam = Integer.parseInt(age);
        } catch (NumberFormatException e) {
            ToastUtils.showInCenter("请输入数字");
            return;
        }
        // Bounds are inclusive: 16 and 60 pass, 15 and 61 are rejected.
        if (ageParam > 60 || ageParam < 16) {
            ToastUtils.showInCenter("允许的年龄范围 16周岁--60周岁");
            return;
        }
        // Compared with the singleton's current age, so resubmitting the prefilled value sends
        // nothing.
        if (ageParam == User.getUserInstance().getAge()) {
            ToastUtils.showInCenter("您未做出修改");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
        // The trimmed string is sent, so "030" passes the checks as 30 yet goes out as "030".
        params.put("age", age);
        presenter.updateAge(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops later presenter callbacks from reaching this view; unbinding releases
        // the ButterKnife bindings to the cached view.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onInitError(Throwable e) {
        // Init errors go through the failure path so the wait dialog is dismissed and the generic
        // network message is shown.
        onChangeAgeFailed(ResourcesUtil.getString(R.string.error_net));
        LogUtil.e("修改年龄出错啦" + e.getMessage());
    }

    //------------------------接口回调子类实现--------------------------------//
    @Override
    public void onChangeAgeStart(String info) {
        showWaitDialog(info);
    }

    @Override
    public void onChangeAgeSuccess(BaseResponse<User> baseResponse) {
        hideWaitDialog();
        // Only the age is copied into the singleton; when the response carries no user nothing is
        // stored, but the event is still posted and the activity still finishes.
        User user = baseResponse.getDatas();
        if (user != null) {
            User.getUserInstance().setAge(user.getAge());
            User.getUserInstance().putUser();
        }
        EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
        getActivity().finish();
    }

    @Override
    public void onChangeAgeFailed(String info) {
        hideWaitDialog();
        ToastUtils.showInCenter(info);
    }
}
