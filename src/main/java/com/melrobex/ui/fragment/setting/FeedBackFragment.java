/*
 * Collects feedback text and a QQ number and hands both to PresenterFeedbackFragment on submit.
 * The presenter reports back through the IViewFeedbackFragment callbacks here. A TextWatcher on
 * the feedback field rejects any inserted run of text that contains an emoji by restoring the text
 * saved just before that edit. The wait dialog is built on demand and thrown away on hide, and a
 * successful submission closes the hosting activity.
 */
package com.melrobex.ui.fragment.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.presenter.fragment.setting.PresenterFeedbackFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.setting.IViewFeedbackFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.EmojiUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ToastUtils;

//------------------------------------意见反馈--------------------------------------------
public class FeedBackFragment extends BaseFragment implements IViewFeedbackFragment {
    private View view;
    private PresenterFeedbackFragment presenter;
    private EditText et_feedback;
    private EditText et_qq;
    private TextView tv_submit;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_feedback, null);
        presenter = new PresenterFeedbackFragment(FeedBackFragment.this);

        et_feedback = (EditText) view.findViewById(R.id.et_feedback);
        et_qq = (EditText) view.findViewById(R.id.et_feedback_qq);
        tv_submit = (TextView) view.findViewById(R.id.tv_fragment_feedback);

        //得到EditText的内容进行表情屏蔽处理
        et_feedback.addTextChangedListener(new TextWatcher() {
            // Set while the field is being restored. This stops the nested change that setText
            // triggers from inside onTextChanged from overwriting the saved text or being checked
            // again. The nested onTextChanged clears the flag.
            private boolean resetText;

            private String inputAfterText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // This saves the text before each user edit. It is the restore point if an emoji
                // is found.
                if (!resetText) {
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For example, with "hi" saved, pasting a two-char emoji at index 2 gives start 2
                // and count 2. The watcher checks s[2,4), and if containsEmoji reports true it
                // sets the flag and calls setText("hi"). That nested change skips the save, and
                // its onTextChanged sets the flag back to false.
                if (!resetText) {
                    if (count >= 2)// 表情符号的字符长度最小为2
                    {
                        // For example, with the change starting at 4 and 2 characters inserted, s must be
                        // at least 6 long and s[4,6) is checked. Deletions and out-of-range
                        // positions are skipped here.
                        if (s.length() >= (start + count))// 排除掉添加表情和删除表情的情况
                        {
                            CharSequence input = s.subSequence(start, start + count);
                            if (EmojiUtil.containsEmoji(input.toString())) {
                                resetText = true;

                                ToastUtils.showInCenter("不支持输入Emoji表情");

                                // Restores the text saved before this edit, which drops the whole
                                // inserted run, not only the emoji.
                                et_feedback.setText(inputAfterText);
                                CharSequence text = et_feedback.getText();

                                // Moves the cursor to the end of the restored text. The instanceof
                                // check guards the cast to Spannable.
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are passed as raw strings, including empty ones; any checking of
                // them is left to the presenter.
                presenter.submit(et_qq.getText().toString(), et_feedback.getText().toString());
            }
        });
        return view;
    }


    //=============================================IViewFeedbackFragment=================================================
    @Override
    public void showMessage(String info) {
        ToastUtils.showInCenter(info);
    }

    @Override
    public void showWaitDialog(String message) {
        // The dialog is built when none exists and reused until hidden, so only its first message is shown.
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
            // dismiss releases the dialog window; the next showWaitDialog call builds a new one.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        showMessage("意见反馈成功");
        // Closes the hosting activity right after the success toast.
        getActivity().finish();
    }

    @Override
    public void onFaided(String info) {
        // The presenter's failure text is shown unchanged, and the form keeps what was typed.
        showMessage(info);
    }

    @Override
    public void onInitError(Throwable e) {
        // Unexpected errors get a fixed toast, and the exception message goes only to the log.
        showMessage("提交出现意外错误");
        LogUtil.e("意见反馈出现意外错误：" + e.getMessage());
    }

    //=============================================IViewFeedbackFragment=================================================
}
