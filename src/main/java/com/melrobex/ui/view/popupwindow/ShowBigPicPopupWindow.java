/*
 * Shows one picture full screen and closes when that area is tapped. The base initializer creates
 * the image view before the constructor stores the bean. Loading is therefore deferred to
 * initData, which show calls on every display.
 */
package com.melrobex.ui.view.popupwindow;

import android.view.View;
import android.widget.ImageView;

import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.GlideUtil;

/**
 * 用于展示大图片的类
 */

public class ShowBigPicPopupWindow extends BasePopupWindow {

    private View view;
    private ImageView iv;
    private PictureBean bean;

    public ShowBigPicPopupWindow(PictureBean bean) {
        this.bean = bean;

    }

    /**
     * Takes effect on the next show, which reloads the image.
     */
    public void setBean(PictureBean bean) {
        this.bean = bean;
    }

    @Override
    public View getLayoutView() {

        view = View.inflate(ContextUtil.getContext(), R.layout.view_show_big_pic, null);
        iv = (ImageView) view.findViewById(R.id.iv_view_show_big_pic);
        // 模块之外事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBigPicPopupWindow.super.hidePopupWindow();
            }
        });

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // With a null bean, loading is skipped and the view keeps whatever it showed last.
        if (bean != null) {
            GlideUtil.display(ContextUtil.getContext(), bean.getPicPath(), iv);
        }
    }

    /**
     * @param parent 显示popWin的view
     * @Description:显示popWin，肯定要调用initData
     */
    public void show(View parent) {
        initData();
        super.showPopupWindow(parent);
    }


}
