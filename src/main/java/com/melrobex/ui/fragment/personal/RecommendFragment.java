/*
 * Lets the user submit a referrer's mobile number. On submit the trimmed text goes through three
 * checks in order: network available, not empty, valid mobile format. The first check that fails
 * shows a toast and stops. Otherwise uid, token and the number go to the presenter. A wait dialog
 * shows while the request runs; on success the number is stored on the shared User, an info-change
 * event is posted and the host activity finishes.
 */
package com.melrobex.ui.fragment.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.melrobex.presenter.fragment.personal.PresenterRecommendFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewRecommendFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.NetUtil;
import com.melrobex.util.RegExUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class  RecommendFragment extends BaseFragment implements IViewRecommendFragment {
    @BindView(R.id.ed_recommend)
    EditText ed_recommend;//推荐人手机

    private Unbinder unbinder;
    private ProgressDialog showWaitDialog;
    private String recommendPhone;
    private PresenterRecommendFragment presenter;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An existing presenter is re-attached to this fragment rather than replaced.
        if(presenter==null){
            presenter=new PresenterRecommendFragment(this);
        }else{
            presenter.attachView(RecommendFragment.this);
        }
        intView();
        return view;
    }

    private void intView() {
        // The layout is inflated once; on later calls it is detached from its old parent so it can
        // be returned again.
        if(view==null){
            view=View.inflate(mContext, R.layout.fragment_recommend,null);
        }else{
            ResourcesUtil.removeSelfFromParent(view);
        }
        // Binding runs on each view creation, and onDestroyView releases it through this unbinder.
        unbinder = ButterKnife.bind(this,view);

    }

    /**
     * 显示一个等待view
     */
    private void showWaitDialog(String message) {
        // The dialog is created with the first message and then reused; later calls do not pass
        // their message to it.
        if (showWaitDialog == null) {
            showWaitDialog = DialogUtil.showWaitDialog(getActivity(), message);
        }
        // Keeps a second start callback from showing the same dialog twice.
        if (!showWaitDialog.isShowing()) {
            showWaitDialog.show();
        }
    }

    private void hideWaitDialog(){
        if(showWaitDialog!=null&&showWaitDialog.isShowing()){
            showWaitDialog.cancel();
        }
    }


    @OnClick({R.id.tv_submit})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.tv_submit:
                // Trimmed, so input of only spaces counts as empty.
                recommendPhone=ed_recommend.getText().toString().trim();
                changeAgeSubmit();
                break;
        }
    }


    /**
     * 提交推荐人手机号
     */
    private void changeAgeSubmit() {
        if (!NetUtil.isHasNetWork()) {
            ToastUtils.showInCenter("网络异常");
            return;
        } else if (TextUtils.isEmpty(recommendPhone)) {
            ToastUtils.showInCenter("手机号不能为空");
            return;
        } else if (!RegExUtil.isMobileNO(recommendPhone)) {
            ToastUtils.showInCenter("请输入正确格式的手机号");
            return;
        }
        // Built anew for each submit: the uid, a token derived from the user's phone number, and
        // the referrer's number.
        Map<String, String> params = new HashMap<>();
        params.put("uid", User.getUserInstance().getUid());
        params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
        params.put("recommend", recommendPhone);
        presenter.recommend(params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter!=null){
            presenter.detachView();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    public void onInitError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onRecommendStart(String info) {
        showWaitDialog(info);
    }

    @Override
    public void onRecommendSuccess(BaseResponse baseResponse) {
        hideWaitDialog();
        ToastUtils.showInCenter(baseResponse.getInfo());
        // The number is stored on the User only after the server reports success, and before the
        // event is posted.
        User.getUserInstance().setRecommendPhone(recommendPhone);
        User.getUserInstance().putUser();
        EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
        // Closes the host activity once the event is posted.
        getActivity().finish();
    }

    @Override
    public void onRecommendFailed(String info) {
        hideWaitDialog();
        ToastUtils.showInCenter(info);
    }
}
