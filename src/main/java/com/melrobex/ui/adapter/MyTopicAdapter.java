/*
 * Binds the user's posted topics. Each row shows a time text built from the current time and the
 * post time, plus the content, place, like count and reply count. It also shows up to three
 * thumbnails from the picture list. All picture views are hidden first and then shown one by one
 * for each picture that exists, so a recycled row never shows a previous topic's images.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.Question;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.TimeUtil;

import java.util.List;

public class MyTopicAdapter extends BaseQuickAdapter<Question> {

    public MyTopicAdapter(int layoutResId, @Nullable List<Question> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Question question) {
        // Post time is in seconds; it is converted to milliseconds and passed to
        // TimeUtil.getStandardDate together with System.currentTimeMillis().
        baseViewHolder.setText(R.id.tv_item_mytopic_time, TimeUtil.getStandardDate(System.currentTimeMillis(), question.getTime() * 1000L))
                .setText(R.id.tv_item_mytopic_content, question.getContent())
                .setText(R.id.tv_item_my_topic_city, question.getPublishPlace())
                .setText(R.id.tv_item_my_topic_likenumber, question.getLikeNumber() + "")
                .setText(R.id.tv_item_my_topic_replynumber, question.getReplyCount() + "")
                .setVisible(R.id.ll_item_my_topic_pic, false)
                .setVisible(R.id.iv_item_my_topic_pic1, false)
                .setVisible(R.id.iv_item_my_topic_pic2, false)
                .setVisible(R.id.iv_item_my_topic_pic3, false);

        // Pictures past the third are not shown. Example: with two pictures the container and the
        // first two images become visible, while the third stays hidden from the reset above.
        List<PictureBean> list = question.getPics();
        if (list != null) {
            // The container is made visible only when at least one picture exists, so a null or
            // empty list shows no picture area.
            if (list.size() > 0) {
                LinearLayout ll = baseViewHolder.getView(R.id.ll_item_my_topic_pic);
                ImageView iv1 = baseViewHolder.getView(R.id.iv_item_my_topic_pic1);
                GlideUtil.display(ContextUtil.getContext(), list.get(0).getPicPath(), iv1);
                ll.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
            }
            if (list.size() > 1) {
                ImageView iv2 = baseViewHolder.getView(R.id.iv_item_my_topic_pic2);
                GlideUtil.display(ContextUtil.getContext(), list.get(1).getPicPath(), iv2);
                iv2.setVisibility(View.VISIBLE);
            }
            if (list.size() > 2) {
                ImageView iv3 = baseViewHolder.getView(R.id.iv_item_my_topic_pic3);
                GlideUtil.display(ContextUtil.getContext(), list.get(2).getPicPath(), iv3);
                iv3.setVisibility(View.VISIBLE);
            }
        }

    }
}
