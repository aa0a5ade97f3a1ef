/*
 * Binds the user's asked questions. Each row shows the school name, the question text and a
 * preview of up to two replies with their publish times. A further line counts any replies beyond
 * those two. Every branch sets the visibility of both reply blocks explicitly, because recycled
 * rows keep whatever state the previous question left.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.Question;
import com.melrobex.domian.Reply;
import com.melrobex.util.TimeUtil;

import java.util.List;

public class MyQuestionAdapter extends BaseQuickAdapter<Question> {

    public MyQuestionAdapter(int layoutResId, @Nullable List<Question> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Question question) {
        // A missing school shows empty text rather than a recycled row's old name.
        if (question.getSchool() != null) {
            baseViewHolder.setText(R.id.tv_item_my_ask_school_name, question.getSchool().getSchoolname() + "");
        } else {
            baseViewHolder.setText(R.id.tv_item_my_ask_school_name, "");
        }
        baseViewHolder.setText(R.id.tv_ask_question, question.getContent());
        LinearLayout ll_answer1 = baseViewHolder.getView(R.id.ll_item_my_ask_answer1);
        LinearLayout ll_answer2 = baseViewHolder.getView(R.id.ll_item_my_ask_answer2);
        List<Reply> list = question.getReplys();

        // The reply preview depends on list size: a null or empty list hides both blocks, one
        // reply fills the first block, and two or more fill both.
        if (list == null) {
            ll_answer1.setVisibility(View.GONE);
            ll_answer2.setVisibility(View.GONE);
        }
        else if (list != null && list.size() >= 2) {
            ll_answer1.setVisibility(View.VISIBLE);
            ll_answer2.setVisibility(View.VISIBLE);

            Reply reply = list.get(0);
            baseViewHolder.setText(R.id.tv_ask_answer_content1, reply.getContent());
            // Publish time is in seconds and is converted to milliseconds before formatting.
            baseViewHolder.setText(R.id.tv_ask_time1, TimeUtil.getDdTime(reply.getPublishTime() * 1000L));
            reply = list.get(1);
            baseViewHolder.setText(R.id.tv_ask_answer_content2, reply.getContent());
            baseViewHolder.setText(R.id.tv_ask_time2, TimeUtil.getDdTime(reply.getPublishTime() * 1000L));

            TextView tv_ask_more = baseViewHolder.getView(R.id.tv_ask_more);
            // Only replies beyond the two shown are counted; for 5 replies the line reports 3.
            if (list.size() > 2) {
                tv_ask_more.setVisibility(View.VISIBLE);
                tv_ask_more.setText("查看其它" + (list.size() - 2)+"个最新回答>>");
            }
            else {
                tv_ask_more.setVisibility(View.GONE);
            }
        }
        else if (list != null && list.size() > 0) {
            ll_answer1.setVisibility(View.VISIBLE);
            ll_answer2.setVisibility(View.GONE);
            Reply reply = list.get(0);
            baseViewHolder.setText(R.id.tv_ask_answer_content1, reply.getContent());
            baseViewHolder.setText(R.id.tv_ask_time1, TimeUtil.getDdTime(reply.getPublishTime() * 1000L));
        }
        else {
            ll_answer1.setVisibility(View.GONE);
            ll_answer2.setVisibility(View.GONE);
        }
    }

}
