/*
 * Binds questions the user replied to, using the same day grouping as the answer list: a day and
 * month label shows only on the first row of each calendar day. The decision is stored once per
 * Question in isShow (0 undecided, 1 show, 2 hide). lastDate carries the date of the latest
 * labelled row from one convert call to the next.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.Question;
import com.melrobex.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class MyReplyAdapter extends BaseQuickAdapter<Question> {
    /**
     * Date of the most recently labelled row; null before any row is labelled.
     */
    private Date lastDate;

    public MyReplyAdapter(int layoutResId, @Nullable List<Question> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Question question) {
        if (question != null) {
            long createTime = question.getTime() * 1000L;
            Date date = new Date(createTime);
            // Decided only on the first bind of a question; rebinds reuse the stored flag.
            if (question.getIsShow() == 0) {
                question.setIsShow(2);
                if (lastDate != null) {
                    // A row on the same local calendar day as the last labelled row hides its
                    // label. Example: times on the 3rd, 3rd and 4th yield 1, 2, 1.
                    if (lastDate.getYear() == date.getYear() && lastDate.getMonth() == date.getMonth() && lastDate.getDate() == date.getDate()) {
                        question.setIsShow(2);
                    }
                    else {
                        question.setIsShow(1);
                    }

                }
                // Header views occupy the first positions, so the first data row sits at
                // getHeaderLayoutCount(). With one header that is position 1, and that row always
                // shows its label.
                if (baseViewHolder.getAdapterPosition() == getHeaderLayoutCount()) {
                    question.setIsShow(1);
                }
            }

            if (question.getIsShow() == 2) {
                baseViewHolder.getView(R.id.tv_item_my_answer_days).setVisibility(View.INVISIBLE);
                baseViewHolder.getView(R.id.tv_item_my_answer_months).setVisibility(View.INVISIBLE);

            }
            else {
                baseViewHolder.getView(R.id.tv_item_my_answer_days).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.tv_item_my_answer_months).setVisibility(View.VISIBLE);
                // Advancing lastDate only on labelled rows keeps comparisons anchored to the first
                // row of the current day.
                lastDate = date;
                baseViewHolder.setText(R.id.tv_item_my_answer_days, TimeUtil.getDay(question.getTime() * 1000L) + "");
                baseViewHolder.setText(R.id.tv_item_my_answer_months, TimeUtil.changeMonthZh((TimeUtil.getMonth(question.getTime() * 1000L))));
            }

            baseViewHolder.setText(R.id.tv_item_my_answer_question, question.getContent() + "");
            // Only the first reply is shown; otherwise the text is cleared so a recycled row keeps
            // no old answer.
            if (question.getReplys() != null && question.getReplys().size() > 0) {
                baseViewHolder.setText(R.id.tv_item_my_answer, question.getReplys().get(0).getContent());
            }
            else {
                baseViewHolder.setText(R.id.tv_item_my_answer, "");
            }

        }
    }
}
