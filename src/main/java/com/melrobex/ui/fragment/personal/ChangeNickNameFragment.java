/*
 * Lets the logged-in user edit their nickname and submit it through a presenter, with this
 * fragment serving as the presenter's view. On creation it re-attaches or builds the presenter,
 * reuses a cached layout and prefills the field with the stored nickname after StringUtil.html
 * conversion. A tap on submit trims the text and checks network, login, emptiness and whether
 * anything changed before passing uid, nickname and token to the presenter. The start callback
 * shows a wait dialog. Success copies the returned nickname into the User singleton, persists it,
 * broadcasts a user-info change and closes the host activity, while failure just hides the dialog
 * and shows the message.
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
import com.melrobex.presenter.fragment.personal.PresenterChangeNickNameFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewChangeNickNameFragment;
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
 * 修改昵称界面
 */
public class ChangeNickNameFragment extends BaseFragment implements IViewChangeNickNameFragment {

    @BindView(R.id.ed_nickname)
    EditText ed_nickname;

    /**
     * Trimmed input captured in onClick and validated by resetData.
     */
    private String nickName;
    /**
     * Inflated once and reused across view recreation; ButterKnife rebinds to it each time.
     */
    private View view;
    private PresenterChangeNickNameFragment presenter;
    private ProgressDialog showWaitDialog;
    private User user;
    private Unbinder unbinder;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        user = User.getUserInstance();
        // The presenter survives view destruction and is re-attached here, pairing with detachView
        // in onDestroyView.
        if (presenter == null) {
            presenter = new PresenterChangeNickNameFragment(this);
        } else {
            presenter.attachView(this);
        }
        // intView must precede initData, since ed_nickname only exists after ButterKnife.bind.
        intView();
        initData();
        return view;
    }

    private void intView() {
        if (view == null) {
            view = View.inflate(mContext, R.layout.fragment_change_nickname, null);
        }
        unbinder = ButterKnife.bind(this, view);
    }

    public void initData() {
        if (user != null) {
            String nicheng = user.getNickName();
            // The field shows the converted text, not the raw stored value.
            nicheng = StringUtil.html(nicheng);
            ed_nickname.setText(nicheng);
            Editable etext = ed_nickname.getText();
            // Moves the cursor to the end of the prefilled nickname.
            Selection.setSelection(etext, etext.length());
        }
    }

    private void resetData() {
        if (!NetUtil.isHasNetWork()) {
            ToastUtils.showInCenter("网络异常");
            return;
        }
        // A uid of "-1" is handled as the logged-out state.
        if (user == null || "-1".equals(user.getUid())) {
            ToastUtils.showInCenter("您还未登录");
            return;
        }
        if (StringUtil.isEmpty(nickName)) {
            ToastUtils.showInCenter("请输入您要修改的昵称");
            return;
        }
        // Compares the trimmed input with the raw stored nickname and with the text shown after
        // StringUtil.html.
        String shown = StringUtil.html(user.getNickName());
        // The field starts with the converted text, so submitting it untouched matches the second
        // test; the first catches input equal to the raw stored value.
        if (nickName.equals(user.getNickName()) || (shown != null && nickName.equals(shown.trim()))) {
            ToastUtils.showInCenter("您未对昵称做出修改");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("nickName", nickName);
        // The token is derived from the singleton's telephone on each submit.
        params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
        presenter.updateNickName(params);
    }

    /**
     * 显示进度条对话框
     */
    private void showWaitDialog(String message) {
        // message only applies when the dialog is first built; later calls reuse it.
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

    @Override
    public void onInitError(Throwable e) {
        // Routes init errors through the failure callback so the dialog is hidden and the generic
        // network message shown, then logs the cause.
        onChangeNickNameFailed(ResourcesUtil.getString(R.string.error_net));
        LogUtil.e("修改昵称出错啦" + e.getMessage());
    }

    @OnClick(R.id.tv_fragment_change_nickname_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fragment_change_nickname_submit:
                // Whitespace is trimmed before all checks, so a blank entry counts as empty.
                nickName = ed_nickname.getText().toString().trim();
                resetData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching keeps late presenter callbacks off a destroyed view; unbinding drops the
        // bindings to the cached view.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //------------------------接口回调子类实现--------------------------------//
    @Override
    public void onChangeNickNameStart(String info) {
        showWaitDialog(info);
    }

    @Override
    public void onChangeNickNameSuccess(BaseResponse<User> baseResponse) {
        hideWaitDialog();
        // Only the nickname is copied back; with no user in the response nothing is stored, yet
        // the event is posted and the activity finishes.
        User user = baseResponse.getDatas();
        if (user != null) {
            User.getUserInstance().setNickName(user.getNickName());
            User.getUserInstance().putUser();
        }
        EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
        getActivity().finish();
    }

    @Override
    public void onChangeNickNameFailed(String info) {
        hideWaitDialog();
        ToastUtils.showInCenter(info);
    }
}
