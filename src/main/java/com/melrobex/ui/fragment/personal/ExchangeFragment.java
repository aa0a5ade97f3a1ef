/*
 * Collects a phone number and submits a one-unit exchange for a product. The product id comes from
 * the host activity's intent extra "productid". The click handler checks the network, then that
 * the number is non-empty, then that it is a valid mobile number, and only then builds the request
 * map for the presenter. The presenter answers through onExchangeStart, onExchangeSuccess or
 * onExchangeFailed, which show or hide one reused wait dialog. On success the user's integral is
 * updated from the response, saved and broadcast as a user-info-change event, and then the
 * activity closes.
 */
package com.melrobex.ui.fragment.personal;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.melrobex.presenter.fragment.personal.PresenterExchangeFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewExchangeFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.NetUtil;
import com.melrobex.util.RegExUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ExchangeFragment extends BaseFragment implements IViewExchangeFragment {


  @BindView(R.id.ed_recommend)
  EditText ed_recommend;

  /**
   * Kept across view recreation: onCreateView reattaches the existing presenter instead of
   * building a new one, and onDestroyView detaches it.
   */
  private PresenterExchangeFragment presenter;
  private ProgressDialog showWaitDialog;
  private View view;
  private Unbinder unbinder;
  /**
   * -1 means no product id was passed; onCreateView closes the activity in that case.
   */
  private long productId=-1;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (presenter == null) {
      presenter = new PresenterExchangeFragment(this);
    } else {
      presenter.attachView(this);
    }
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      // A missing extra yields the default -1.
      productId = intent.getLongExtra("productid", -1);
    }
    if(-1==productId){
      getActivity().finish();
    }
    intView();
    return view;
  }

  private void intView() {
    // The inflated view is cached, so a later onCreateView reuses it after removing it from its
    // old parent, which a view needs before a new container can take it.
    if (view == null) {
      view = View.inflate(mContext, R.layout.fragment_exchange, null);
    } else {
      ResourcesUtil.removeSelfFromParent(view);
    }
    // Binding again on every creation pairs with the unbind in onDestroyView.
    unbinder = ButterKnife.bind(this, view);
  }


  private void showWaitDialog(String message) {
    // The dialog is created with the first message only; later calls show the same dialog again,
    // so a different message passed later is not applied.
    if (showWaitDialog == null) {
      showWaitDialog = DialogUtil.showWaitDialog(getActivity(), message);
    }
    if (!showWaitDialog.isShowing()) {
      showWaitDialog.show();
    }
  }

  private void hideWaitDialog() {
    if (showWaitDialog != null && showWaitDialog.isShowing()) {
      showWaitDialog.cancel();
    }
  }

  @OnClick(R.id.tv_submit)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_submit:
        String phone = ed_recommend.getText().toString().trim();
        exchangeSubmit(phone);
        break;
    }
  }

  private void exchangeSubmit(String phone) {
    if (!NetUtil.isHasNetWork()) {
      // Each failed check shows a centred toast and returns before any request is built.
      ToastUtils.showInCenter("网络异常");
      return;
    }
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showInCenter("手机号不能为空");
      return;
    }
    if (!RegExUtil.isMobileNO(phone)) {
      ToastUtils.showInCenter("请输入正确格式的手机号");
      return;
    }
    // Every value is a string: number is fixed at 1, and id carries productId as decimal text,
    // e.g. 42 becomes "42".
    Map<String, String> params = new HashMap<>();
    params.put("uid", User.getUserInstance().getUid());
    params.put("id", Long.toString(productId));
    params.put("number", Integer.toString(1));
    params.put("phone", phone);
    presenter.exchange(params);

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.detachView();
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onInitError(Throwable e) {
    e.printStackTrace();
  }


  @Override
  public void onExchangeStart(String info) {
    showWaitDialog(info);
  }

  @Override
  public void onExchangeSuccess(BaseResponse<User> baseResponse) {
    hideWaitDialog();
    ToastUtils.showInCenter("话费将在一个工作日内到账");
    // Only the integral is copied from the returned user; with null data the save and event are
    // skipped but the activity still closes.
    if(baseResponse.getDatas()!=null){
      User.getUserInstance().setIntegral(baseResponse.getDatas().getIntegral());
      User.getUserInstance().putUser();
      //更新user
      EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
    }
    getActivity().finish();
  }

  @Override
  public void onExchangeFailed(String info) {
    hideWaitDialog();
    ToastUtils.showInCenter(info);
  }
}
