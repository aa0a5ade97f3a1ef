/*
 * A menu for getting a picture, with take photo, pick photo and cancel. It extends PopupWindow
 * directly instead of BasePopupWindow and sizes itself to full width and content height. All three
 * buttons go to one caller listener, which must tell them apart by view id. Releasing a touch
 * above the ll_popup_top section dismisses the menu.
 */
package com.melrobex.ui.view.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melrobex.R;

/**
 * @description：选择图片的popWin
 */

public class SelectPicPopupWindow extends PopupWindow {


    private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
    private View mMenuView;

    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_getpic, null);
        takePhotoBtn = (Button) mMenuView
                .findViewById(R.id.btn_getpic_popupwin_takepic);
        pickPhotoBtn = (Button) mMenuView
                .findViewById(R.id.btn_getpic_popupwin_getpic);
        cancelBtn = (Button) mMenuView
                .findViewById(R.id.btn_getpic_popupwin_cancel);
        // 取消按钮
        cancelBtn.setOnClickListener(itemsOnClick);
        // 设置按钮监听
        pickPhotoBtn.setOnClickListener(itemsOnClick);
        // None of the buttons dismisses the window here; the shared listener has to call dismiss.
        takePhotoBtn.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch's y inside mMenuView with the top of ll_popup_top. With a top
                // of 400, releasing at y 250 dismisses the menu and releasing at y 500 keeps it.
                int height = mMenuView.findViewById(R.id.ll_popup_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every event is consumed, including the press, so the matching release still
                // arrives here.
                return true;
            }
        });

    }

}
