/*
 * Offers two clearing actions for chat data held by TIMManager, and both touch only one-to-one
 * (C2C) conversations. Clearing the list first asks the server, through NoticeModel.delNotice, to
 * delete the notices for the logged-in user. Only after a successful result does it delete the
 * conversations. Clearing the records deletes conversations and their local messages at once, with
 * no server call. One reusable wait dialog is shown while the server request runs and is hidden on
 * every outcome.
 */
package com.melrobex.ui.fragment.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.NoticeModel;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.ToastUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRecordsFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private TextView tv_list;
    private TextView tv_records;
    /**
     * Created lazily on the first list-clearing tap and reused for later taps.
     */
    private NoticeModel model;
    /**
     * Built once and kept; hideWaitDialog only cancels it, so the same instance is shown again
     * next time.
     */
    private ProgressDialog showWaitDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_chat_records, null);

        tv_list = ((TextView) view.findViewById(R.id.tv_fragment_chat_records_clear_list));
        tv_records = ((TextView) view.findViewById(R.id.tv_fragment_chat_records_clear_records));

        tv_list.setOnClickListener(this);
        tv_records.setOnClickListener(this);
        return view;
    }

    //=============================================点击事件=================================================
    @Override
    public void onClick(View v) {

        // The conversation list is read at tap time. The success callback loops over this
        // snapshot, so conversations that appear while the request is pending are not deleted.
        final List<TIMConversation> conversionList = TIMManager.getInstance().getConversionList();

        switch (v.getId()) {
            case R.id.tv_fragment_chat_records_clear_list:

                // When no user is logged in, this branch does nothing and shows no message.
                if (User.getUserInstance().isLogin()) {
                    if (model == null) {
                        model = new NoticeModel();
                    }

                    // The request carries only the uid and the all flag; no conversation peers are
                    // sent to the server.
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", User.getUserInstance().getUid());
                    params.put("all", "1");

                    model.delNotice(params).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog("正在清空消息列表..");
                        }

                        // Errors and failed results only close the dialog. No conversation is
                        // deleted and the user sees no message.
                        @Override
                        public void onError(Throwable e) {
                            hideWaitDialog();
                        }

                        @Override
                        public void onResultSuccessed(BaseResponse response) {

                            // This branch uses deleteConversation, unlike the records branch,
                            // which also drops local messages. Group and other conversation types
                            // are left in place.
                            for (TIMConversation c : conversionList) {
                                if (TIMConversationType.C2C == c.getType()) {//删除好友的会话
                                    TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, c.getPeer());
                                }
                            }

                            hideWaitDialog();
                            ToastUtils.showInCenter("会话消息已清空");
                        }

                        @Override
                        public void onResultFailded(String info) {
                            hideWaitDialog();
                        }
                    }));
                }


                break;
            case R.id.tv_fragment_chat_records_clear_records:

                // Runs without a login check or a server request. The toast appears however many
                // conversations matched, including none.
                for (TIMConversation c : conversionList) {
                    if (TIMConversationType.C2C == c.getType()) {//删除好友的会话以及本地消息
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, c.getPeer());
                    }
                }

                ToastUtils.showInCenter("聊天记录已清空");
                break;
        }
    }


    //=============================================可重复使用的等待框=================================================
    private void showWaitDialog(String message) {
        // The message is applied only when the dialog is first built. Later calls reuse that
        // dialog with its original text.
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
    //=============================================可重复使用的等待框=================================================

}
