/*
 * Shows a full-screen popup holding a delete button whose click handling comes from the caller. A
 * touch that reaches the root view instead of the button closes the popup. The constructor runs
 * initData once the base class has built the view.
 */
package com.melrobex.ui.view.popupwindow;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.melrobex.R;
import com.melrobex.util.ContextUtil;

/**
 * @description：删除的弹出窗
 */

public class DelNoticePopupWindow extends BasePopupWindow {

    private View view;
    private Button btn_del;
    private View.OnClickListener mOnClickListener;

    /**
     * @param delOnClickListener 删除按钮点击事件
     */
    public DelNoticePopupWindow(View.OnClickListener delOnClickListener) {
        this.mOnClickListener = delOnClickListener;
        initData();
    }

    @Override
    public View getLayoutView() {
        view = View.inflate(ContextUtil.getContext(), R.layout.popup_del_notice, null);
        btn_del = (Button) view.findViewById(R.id.btn_del);

        return view;
    }

    /**
     * @Description:模块的相关数据加载，点击事件
     */

    @Override
    public void initData() {
        // 模块之外事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on the first touch event that reaches the root, such as the press, and
                // returning true consumes it.
                DelNoticePopupWindow.super.hidePopupWindow();
                return true;
            }
        });

        // The button does not close the popup itself; the supplied listener decides what happens
        // and can call hidePopupWindow.
        btn_del.setOnClickListener(mOnClickListener);
    }

}
