/*
 * Builds one PopupWindow per instance in an instance initializer that calls the subclass's
 * getLayoutView, and offers show and hide helpers around it. The initializer runs before any
 * subclass constructor body, so getLayoutView cannot see fields that the subclass constructor
 * sets. Subclasses that need those fields do that wiring in initData afterwards.
 */
package com.melrobex.ui.view.popupwindow;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrobex.R;
import com.melrobex.util.ToastUtils;

/**
* @description：声明创建一个PopupWindow的一些必须实现的方法
*/

public abstract class BasePopupWindow {
    protected PopupWindow pw;


    /**
    * @Description:生成视图具体的实现
    * @return：该弹出窗的视图
    */
    public abstract View getLayoutView();


    /**
    * @Description:初始化视图的一些方法以及配置pw
    */

    public void initData(){}
    
    /**
    * @Description:框架流程已经封装好，可直接调用该方法
    * @param view pw的parent
    */

    public void showPopupWindow(View view)
    {
        // A show request while the popup is already visible is ignored. Otherwise the popup is
        // shown centered with zero offsets.
        if(pw!=null&&!pw.isShowing()){
            pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
    * @Description:框架流程已经封装好，可直接调用该方法,调用该方法关闭弹出窗
    */
    public void hidePopupWindow()
    {
        if(pw!=null&&pw.isShowing()){
            pw.dismiss();
        }
    }

    /**
    * @Description:显示弹出窗的一些参数
    */
    {

        // Fills the screen in both directions, and the last argument makes it focusable.
        pw=new PopupWindow(getLayoutView(),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        pw.setTouchable(true);// 设置popWindow弹出窗体可点击
        pw.setAnimationStyle(R.style.PopupAnimation); // 设置弹出窗体动画效果
        pw.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets every touch carry on to the popup's normal handling.
                return false;
            }
        });
    }
    

    
    public void showToast(String msg){
        ToastUtils.showInCenter(msg);
    }


}
