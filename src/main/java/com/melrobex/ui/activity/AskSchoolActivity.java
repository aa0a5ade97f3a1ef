/*
 * Lets the user write a question addressed to one driving school and submit it. The school comes
 * from the "school" intent extra, falls back to the logged-in user's school, and can be replaced
 * by picking one in SetSchoolActivity, whose result arrives in onActivityResult. Submitting hands
 * the school and the text to the presenter, which drives the wait dialog and the success or
 * failure callbacks. On success the school's question list opens in IndexActivity and this screen
 * closes.
 */
package com.melrobex.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.presenter.activity.PresenterAskSchoolActivity;
import com.melrobex.ui.iview.activity.IViewAskSchoolActivity;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.Util;

public class AskSchoolActivity extends BaseFragmentActivity implements IViewAskSchoolActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.view_status)
    View view_status;

    @BindView(R.id.ed_activity_ask_school_content)
    EditText ed_content;

    @BindView(R.id.tv_ask_school)
    TextView tv_ask_school;

    private PresenterAskSchoolActivity presenter;

    private User user;

    private School school;

    public final int REQUEST_CODE = 100;

    private ProgressDialog progressDialog;

    //绑定ButterKnife
    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_school);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        presenter = new PresenterAskSchoolActivity(this);
        user = User.getUserInstance();
        Intent intent = getIntent();
        if (intent != null) {
            school = (School) intent.getSerializableExtra("school");
        }

        // The intent's school wins; the user's own school is used only when the intent carries
        // none.
        if (school == null && user != null) {
            school = user.getSchool();
        }
        setSchoolName();

    }

    private void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("我要提问");
    }

    @OnClick({R.id.tv_ask_school, R.id.btn_ask_school, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ask_school:
                // Opens the school picker; its choice comes back through onActivityResult.
                SetSchoolActivity.startSetSchoolActivity(this);
                break;
            case R.id.btn_ask_school: //确认提交
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 提交
     */
    private void submit() {
        Util.hideSoftKeyboard(this);
        presenter.submitData(school, ed_content.getText().toString());
    }

    /**
     * 设置驾校名
     */
    private void setSchoolName() {
        // A school counts as chosen only with an id above 0; a school with id 0 still shows the
        // prompt text.
        if (school != null && school.getId() > 0) {
            tv_ask_school.setText("" + school.getSchoolname());
        } else {
            tv_ask_school.setText("点击选择驾校");
        }
    }
    /**
     * 成功获取驾校
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE with SET_SCHOOL_SUCCESS updates the school; other results are ignored.
        if (requestCode == SetSchoolActivity.REQUEST_CODE &&
                resultCode == SetSchoolActivity.SET_SCHOOL_SUCCESS) {
            // A success result without data keeps the previous school and shows an error toast
            // instead.
            if (data != null) {
                school = (School) data.getSerializableExtra("school");
                setSchoolName();
            } else {
                showMessage("驾校获取失败");
            }
        }
    }

    @Override
    public void onSubmitSuccess(BaseResponse response) {
        showMessage("您的提问已提交");
        //  跳转到问答界面
        Bundle bd = new Bundle();
        // The list screen receives the same school the question was sent to.
        bd.putSerializable("school", school);
        IndexActivity.activityStart(this, "ask", "AskListBySchool", bd, true, "驾校问答");
        finish();
    }

    @Override
    public void onSubmitFailed(String info) {
        showMessage(info);
    }

    @Override
    public void showMessage(String info) {
        ToastUtils.showInCenter(info);
    }

    @Override
    public void showWaitDialog(String message) {
        // The dialog is created once with the first message; later calls reshow it with that same
        // text.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showWaitDialog(this, message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onInitError(Throwable e) {
        // Errors are only logged, not shown to the user.
        LogUtil.e(e.getMessage());
    }

}
