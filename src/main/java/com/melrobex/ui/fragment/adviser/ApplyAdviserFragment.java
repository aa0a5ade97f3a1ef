/*
 * Shows the form for applying to become an adviser, filled in with the logged-in user's name,
 * gender and phone. The submit button only calls the presenter. The presenter then drives the view
 * through its callbacks: showing and hiding the wait dialog, toasting messages, and on success
 * closing the host activity. The inflated view and the presenter are kept across view recreation,
 * while the widget references are looked up again each time.
 */
package com.melrobex.ui.fragment.adviser;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.presenter.fragment.adviser.PresenterApplyAdviserFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.others.IViewApplyAdviserFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ToastUtils;

/**
 * 申请成为啊怀亲界面
 */
public class ApplyAdviserFragment extends BaseFragment implements IViewApplyAdviserFragment {
    /**
     * Inflated once and returned again when the view is recreated.
     */
    private View view;
    private ProgressDialog progressDialog;
    private PresenterApplyAdviserFragment presenter;
    //姓名，性别，电话
    private EditText et_apply_name;
    private TextView tv_apply_gender;
    private EditText et_apply_tel;

    private TextView tv_submit_apply;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null){
            // Inflated without a parent so the cached view can be returned from later onCreateView
            // calls.
            view=inflater.inflate(R.layout.fragment_apply_adviser,null);
        }
        if(presenter==null){
            presenter=new PresenterApplyAdviserFragment(this);
        }else{
            presenter.attachView(this);
        }
        // initView must run before initData because initData writes into the widgets found there.
        initView();
        initData();
        return view;
    }

    private void initView(){
        et_apply_name=(EditText)view.findViewById(R.id.et_fragment_apply_name);
        tv_apply_gender=(TextView)view.findViewById(R.id.tv_fragment_apply_gender);
        et_apply_tel=(EditText)view.findViewById(R.id.et_fragment_apply_tel);

        tv_submit_apply=(TextView)view.findViewById(R.id.tv_submit_apply);
        tv_submit_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit takes no arguments; the field values are not passed from here.
                presenter.submit();
            }
        });
    }

    private void initData(){
        User user=User.getUserInstance();
        if(user!=null){
            et_apply_name.setText(textOf(user.getName()));
            tv_apply_gender.setText(""+user.getSeXStr());
            et_apply_tel.setText(textOf(user.getPhone()));
        }
    }

    /**
     * Turns null into an empty string and anything else into its string form; for example, a
     * number 42 becomes "42".
     */
    private String textOf(Object value){
        return value==null?"":String.valueOf(value);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showInCenter(msg);
    }

    @Override
    public void showWaitDialog(String msg) {
        // One dialog is made and reused. Its message is the one given on the first call.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showWaitDialog(getActivity(), msg);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // hide keeps the dialog for the next showWaitDialog; only onSuccess dismisses it and
            // clears the reference.
            progressDialog.hide();
        }
    }

    @Override
    public void onSuccess(BaseResponse object) {
        showMessage("申请成功");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // After success the host activity is finished, which closes this form.
        getActivity().finish();
    }

    @Override
    public void onFaided(String msg) {
        showMessage(msg);
    }

    @Override
    public void onInitError(Throwable result) {
        // Request errors show a generic toast, and the exception message is logged.
        showMessage("申请出现意外错误");
        LogUtil.e("意见反馈出现意外错误：" + result.getMessage());

    }
}
