/*
 * Binds the user's answered questions into a list where a day and month label appears only on the
 * first row of each calendar day. The decision is stored on each Question in isShow (0 undecided,
 * 1 show label, 2 hide). lastDate carries the date of the most recently labelled row from one
 * convert call to the next, so the grouping depends on the order in which rows are first bound.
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

public class MyAnswerAdapter extends BaseQuickAdapter<Question> {


    /**
     * Date of the last row that displayed its label; null until the first labelled row is bound.
     */
    private Date lastDate;

    public MyAnswerAdapter(int layoutResId, @Nullable List<Question> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Question question) {
        if (question != null) {
            // Question time is in seconds; multiplying by 1000L converts it to milliseconds in
            // long arithmetic for Date.
            long createTime = question.getTime() * 1000L;
            Date date = new Date(createTime);
            // The label is decided only once per question; later rebinds reuse the stored isShow,
            // so scrolling back does not recompute against a lastDate that has since moved on.
            if (question.getIsShow() == 0) {
                question.setIsShow(2);
                if (lastDate != null) {
                    // Compares year, month and day in the local time zone. Example: rows stamped
                    // the 5th, 5th and 6th get 1, 2, 1.
                    if (lastDate.getYear() == date.getYear() && lastDate.getMonth() == date.getMonth() && lastDate.getDate() == date.getDate()) {
                        question.setIsShow(2);
                    }
                    else {
                        question.setIsShow(1);
                    }

                }
                // The first adapter position always shows its label, whatever lastDate holds.
                if (baseViewHolder.getAdapterPosition() == 0) {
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
                // Only labelled rows advance lastDate, so the next undecided row is compared with
                // the first row of the current day group.
                lastDate = date;
                baseViewHolder.setText(R.id.tv_item_my_answer_days, TimeUtil.getDay(question.getTime() * 1000L) + "");
                baseViewHolder.setText(R.id.tv_item_my_answer_months, TimeUtil.changeMonthZh((TimeUtil.getMonth(question.getTime() * 1000L))));
            }
            baseViewHolder.setText(R.id.tv_item_my_answer_question, question.getContent() + "");
            // Only the first reply is shown; a null or empty reply list clears the text so a
            // recycled row keeps no old answer.
            if (question.getReplys() != null && question.getReplys().size() > 0) {
                baseViewHolder.setText(R.id.tv_item_my_answer, question.getReplys().get(0).getContent());
            }
            else {
                baseViewHolder.setText(R.id.tv_item_my_answer, "");
            }

        }
    }


}
