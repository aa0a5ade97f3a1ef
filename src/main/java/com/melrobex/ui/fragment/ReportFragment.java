/*
 * Collects a report text and a QQ number and submits them through PresenterReportFragment,
 * together with ids from the hosting activity's intent. onCreateView reads type, qid and rid from
 * that intent, finds the views, filters emoji out of the report field and wires the submit button
 * to reportSubmit. reportSubmit checks the network and both fields before building the request
 * map. onSuccess closes the activity; onFaided and onInitError only show toasts.
 */
package com.melrobex.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.presenter.fragment.others.PresenterReportFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.others.IViewReportFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.EmojiUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.NetUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportFragment extends BaseFragment implements IViewReportFragment {
    /**
     * Keys under which the hosting activity's intent carries the report type and ids.
     */
    public static final String REPORT_TYPE = "type";
    public static final String REPORT_QID = "qid";
    public static final String REPORT_RID = "rid";
    private View view;
    private EditText et_feedback, et_qq;
    private TextView tv_submit;
    private PresenterReportFragment presenter;
    /**
     * The "" defaults are replaced by getStringExtra, which returns null for absent extras, so
     * type, qid and rid can become null.
     */
    private String uid = "", type = "", qid = "", rid = "";
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_report, null);
        presenter = new PresenterReportFragment(this);
        //获取页面传来信息
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            qid = intent.getStringExtra(REPORT_QID);
            rid = intent.getStringExtra(REPORT_RID);
            type = intent.getStringExtra(REPORT_TYPE);
        }
        //初始化
        et_feedback = (EditText) view.findViewById(R.id.et_feedback);
        et_qq = (EditText) view.findViewById(R.id.et_feedback_qq);
        tv_submit = (TextView) view.findViewById(R.id.tv_fragment_feedback);
        //过滤表情符号
        et_feedback.addTextChangedListener(new TextWatcher() {
            // Marks the change made by this watcher's own setText so that change is neither saved
            // nor checked.
            private boolean resetText;
            private String inputAfterText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    // The whole text is saved before each edit so an emoji insert can be undone.
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // The inserted text starts at the edit start. For example, with the edit
                    // starting at 3 and 2 chars pasted, s[3,5) is checked, which needs a length
                    // of at least 5; the bounds test prevents a subSequence error.
                    if (count >= 2 && s.length() >= start + count) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (EmojiUtil.containsEmoji(input.toString())) {
                            // Set before setText because setText runs this watcher again
                            // synchronously; that nested onTextChanged takes the else branch and
                            // clears the flag.
                            resetText = true;
                            ToastUtils.showInCenter("不支持输入Emoji表情");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            et_feedback.setText(inputAfterText);
                            CharSequence text = et_feedback.getText();
                            // After restoring the text the cursor is moved to its end.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //举报提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSubmit();
            }
        });
        return view;
    }

    /**
     * Checks run in order: network, QQ, then content; the first failure shows a toast and stops
     * the submission.
     */
    private void reportSubmit() {
        if (!NetUtil.isHasNetWork()) {
            ToastUtils.showInCenter("网络异常");
            return;
        }
        String qq = et_qq.getText().toString();
        if (StringUtil.isEmpty(qq)) {
            ToastUtils.showInCenter("请输入您的QQ号码");
            return;
        }
        String content = et_feedback.getText().toString();
        if (StringUtil.isEmpty(content)) {
            ToastUtils.showInCenter("请输入您要举报的内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null uid into "null".
        params.put("uid", User.getUserInstance().getUid() + "");
        params.put("qq", qq);
        params.put("content", content);
        params.put("type", type);
        params.put("qid", qid);
        // A null or empty rid is sent as "0"; type and qid are sent as read, possibly null.
        params.put("rid", TextUtils.isEmpty(rid) ? "0" : rid );
        presenter.submit(params);
    }

    @Override
    public void showMessage(String info) {
        ToastUtils.showInCenter(info);
    }

    @Override
    public void showWaitDialog(String message) {
        // Created once and reused; later calls only show it again when hidden.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showWaitDialog(getActivity(), message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Hiding keeps the dialog for reuse; onDestroy dismisses it and drops the reference.
            progressDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        ToastUtils.showInCenter("举报成功");
        //关闭当前页面
        getActivity().finish();
    }

    @Override
    public void onFaided(String error) {
        ToastUtils.showInCenter(error);
    }

    @Override
    public void onInitError(Throwable throwable) {
        ToastUtils.showInCenter("网络异常");
        LogUtil.e("意见反馈出现意外错误：" + throwable.getMessage());
    }

}
