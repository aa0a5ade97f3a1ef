/*
 * Binds a picture-picker grid where each cell is either the camera entry (type 2) or a local
 * picture with a selection toggle. Selection is kept in the static lists of Pictures, not in the
 * adapter: tempSelectList holds the current picks, while tempAddList and tempDeleteList record
 * what was picked or dropped, and any other code reading Pictures sees the same lists. Each toggle
 * updates the cell's views directly and then calls SelectResultListener.doResult when a listener
 * was given. Every cell is sized to a square of the computed width.
 */
package com.melrobex.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.ui.image.Pictures;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.List;

public class ShowPicsAdapter extends BaseQuickAdapter<PictureBean> {

    SelectResultListener mResult;
    /**
     * Side of each square cell, computed once per adapter: a screen width of 1080 gives (1080 -
     * 32) / 4 = 262, with integer division dropping any remainder.
     */
    int width = (DensityUtil.getScreenWidth(MelroBexApplication.getContext()) - 32) / 4;

    public ShowPicsAdapter(int layoutResId, List<PictureBean> data, SelectResultListener result) {
        super(layoutResId, data);
        LogUtil.e("宽度=" + width);
        mResult = result;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final PictureBean pictureBean) {
        if (baseViewHolder == null || pictureBean == null) return;

        // Type 2 is the camera tile, which only needs sizing; every other type is a picture.
        if (2 == pictureBean.getType()) {
            baseViewHolder.setVisible(R.id.ll_item_show_pic_camera, true);
            LinearLayout ll_camera = baseViewHolder.getView(R.id.ll_item_show_pic_camera);
            RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) ll_camera.getLayoutParams();
            cameraParams.width = width;
            cameraParams.height = width;
            ll_camera.setLayoutParams(cameraParams);
        } else {
            baseViewHolder.setVisible(R.id.ll_item_show_pic_camera, false);

            ImageView iv = baseViewHolder.getView(R.id.iv_item_show_pic_image);
            // The image and the selected overlay get the same square size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            params.width = width;
            params.height = width;
            iv.setLayoutParams(params);

            LinearLayout ll = baseViewHolder.getView(R.id.ll_item_show_pic_ischoosed);
            RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            llParams.width = width;
            llParams.height = width;
            ll.setLayoutParams(llParams);

            GlideUtil.displayNotCache(MelroBexApplication.getContext(), pictureBean.getPicPath(), iv);
            // The mark is read from tempSelectList on every bind, using PictureBean equality, so a
            // recycled cell shows the right state.
            if (Pictures.tempSelectList.contains(pictureBean)) {
                ((ImageView) baseViewHolder.getView(R.id.iv_item_show_pic_choose)).setImageResource(R.drawable.photo_choose);
                baseViewHolder.getView(R.id.ll_item_show_pic_ischoosed).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) baseViewHolder.getView(R.id.iv_item_show_pic_choose)).setImageResource(R.drawable.shape_circle_trans);
                baseViewHolder.getView(R.id.ll_item_show_pic_ischoosed).setVisibility(View.GONE);
            }
            // Deselecting moves the bean from the pick list into tempDeleteList and drops it from
            // tempAddList; selecting does the reverse. The contains checks keep each list free of
            // duplicates.
            baseViewHolder.setOnClickListener(R.id.iv_item_show_pic_choose, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Pictures.tempSelectList.contains(pictureBean)) {
                        ((ImageView) baseViewHolder.getView(R.id.iv_item_show_pic_choose)).setImageResource(R.drawable.shape_circle_trans);
                        Pictures.tempSelectList.remove(pictureBean);
                        if (!Pictures.tempDeleteList.contains(pictureBean)) {
                            Pictures.tempDeleteList.add(pictureBean);
                        }
                        if (Pictures.tempAddList.contains(pictureBean)) {
                            Pictures.tempAddList.remove(pictureBean);
                        }
                        baseViewHolder.getView(R.id.ll_item_show_pic_ischoosed).setVisibility(View.GONE);
                        if (null != mResult) {
                            mResult.doResult();
                        }
                    } else {
                        // Picks are capped at Pictures.maxNum: with a cap of 9 and 9 picks, a
                        // tenth tap only shows the toast and leaves the lists, views and listener
                        // untouched.
                        if (Pictures.tempSelectList.size() < Pictures.maxNum) {
                            ((ImageView) baseViewHolder.getView(R.id.iv_item_show_pic_choose)).setImageResource(R.drawable.photo_choose);
                            Pictures.tempSelectList.add(pictureBean);
                            if (Pictures.tempDeleteList.contains(pictureBean)) {
                                Pictures.tempDeleteList.remove(pictureBean);
                            }
                            if (!Pictures.tempAddList.contains(pictureBean)) {
                                Pictures.tempAddList.add(pictureBean);
                            }
                            baseViewHolder.getView(R.id.ll_item_show_pic_ischoosed).setVisibility(View.VISIBLE);
                            if (null != mResult) {
                                mResult.doResult();
                            }
                        } else {
                            ToastUtils.showInCenter(ResourcesUtil.getString(R.string.tips_pics_max));
                        }
                    }
                }
            });
        }
    }

    /**
     * Called after every successful select or deselect, never when the cap blocks a pick.
     */
    public interface SelectResultListener {
        void doResult();
    }
}
