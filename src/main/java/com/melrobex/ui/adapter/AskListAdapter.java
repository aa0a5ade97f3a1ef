/*
 * Binds each Question in an ask list to one row. The row shows the school name, the question text,
 * a day-style time, a preview of the first reply, and a "view answers" label whose wording and
 * colour depend on the refresh flag. The base adapter calls convert for each visible row, and
 * every view is set on each call so recycled rows carry nothing over.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.Question;
import com.melrobex.domian.Reply;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.TimeUtil;

import java.util.List;

/**
 * Description:问题列表adapter
 */
public class AskListAdapter extends BaseQuickAdapter<Question> {

    public AskListAdapter(Context mContext, Fragment mFragment, int layoutResId, List<Question> data) {
        super(layoutResId, data);
        // The context goes into the field inherited from the base adapter.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Question item) {

        if (baseViewHolder != null && item != null) {

            // tv_school_name is cleared when the question has no school.
            if (item.getSchool() != null) {
                baseViewHolder.setText(R.id.tv_school_name, ""+item.getSchool().getSchoolname());
            } else {
                baseViewHolder.setText(R.id.tv_school_name, "");
            }

            // The question time is in seconds and is widened to long before being multiplied by
            // 1000 to get milliseconds.
            baseViewHolder.setText(R.id.tv_ask_question, item.getContent())
                    .setText(R.id.tv_ask_time, TimeUtil.getDdTime(((long)item.getTime())*1000));

            List<Reply> replys = item.getReplys();

            //最新回答
            if (replys == null || replys.isEmpty()) {
                // The reply block is hidden when there are no replies. Otherwise only the reply at
                // index 0 is previewed.
                baseViewHolder.setVisible(R.id.ll_reply, false);
            } else {
                Reply reply = replys.get(0);
                baseViewHolder.setVisible(R.id.ll_reply, true);
                baseViewHolder.setText(R.id.tv_ask_answer, ""+reply.getContent());
            }

            //看看其他最新回答
            if (1 == item.getIsRefresh()) {

                // A refresh flag of 1 selects the "other latest answers" wording and the refresh
                // colour. A null reply list counts as 0 in both labels; for example, 3 replies
                // gives "查看3个回答".
                baseViewHolder.setText(R.id.tv_ask_more, "查看其他"+(replys == null? 0: replys.size())+"最新回答");

                int color = ResourcesUtil.getColor(R.color.item_ask_refresh_more_text_color);
                baseViewHolder.setTextColor(R.id.tv_ask_more, color);

            } else {

                baseViewHolder.setText(R.id.tv_ask_more, "查看"+(replys == null? 0: replys.size())+"个回答");

                int color = ResourcesUtil.getColor(R.color.item_ask_more_text_color);
                baseViewHolder.setTextColor(R.id.tv_ask_more, color);
            }
        }
    }
}
