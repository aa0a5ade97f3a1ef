/*
 * Offers a popup with male, female and secret choices plus cancel. Tapping a choice passes its
 * label and numeric key to IChangeSexPopupWindow and closes the popup. The constructor calls
 * initData after the base class has already built the buttons through getLayoutView. initData
 * wires the clicks and hides the option that matches the current sex read from User.
 */
package com.melrobex.ui.view.popupwindow;

import android.view.View;
import android.widget.Button;

import com.melrobex.R;
import com.melrobex.domian.User;
import com.melrobex.util.ContextUtil;

/**
 * @description：改变性别的弹出窗
 */

public class ChangeSexPopupWindow extends BasePopupWindow implements View.OnClickListener {


    private View view;
    private Button btn_m, btn_f, btn_c, btn_s;

    public interface IChangeSexPopupWindow {
        void onSexSelect(String sex, int sexKey);
    }

    /**
     * Stored after the view is built. If it is null, a choice only closes the popup.
     */
    private IChangeSexPopupWindow iChangeSexPopupWindow;

    public ChangeSexPopupWindow(IChangeSexPopupWindow iChangeSexPopupWindow) {
        this.iChangeSexPopupWindow = iChangeSexPopupWindow;
        // This must run here, because the buttons exist only after the base initializer has called
        // getLayoutView.
        initData();
    }


    @Override
    public View getLayoutView() {
        view = View.inflate(ContextUtil.getContext(), R.layout.popup_change_sex, null);
        btn_m = (Button) view.findViewById(R.id.btn_popupwin_change_sex_man);
        btn_f = (Button) view.findViewById(R.id.btn_popupwin_change_sex_feman);
        btn_s = (Button) view.findViewById(R.id.btn_popupwin_change_sex_sec);
        btn_c = (Button) view.findViewById(R.id.btn_popupwin_change_sex_cancel);
        return view;
    }

    /**
     * @Description:设置点击事件，初始化状态
     */
    @Override
    public void initData() {
        btn_m.setOnClickListener(this);
        btn_f.setOnClickListener(this);
        btn_s.setOnClickListener(this);
        btn_c.setOnClickListener(this);
        // These keys match the ones onClick sends: 0 for female, 1 for male, and any other value
        // is treated as secret. For example, a stored sex of 1 hides the male button and leaves
        // female, secret and cancel.
        int sexCurrent = User.getUserInstance().getSex();
        switch (sexCurrent) {
            case 0:
                btn_f.setVisibility(View.GONE);
                break;
            case 1:
                btn_m.setVisibility(View.GONE);
                break;
            default:
                btn_s.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_popupwin_change_sex_man:
                saveData("男", 1);
                break;
            case R.id.btn_popupwin_change_sex_feman:
                saveData("女", 0);
                break;
            case R.id.btn_popupwin_change_sex_sec:
                saveData("保密", 2);
                break;
            case R.id.btn_popupwin_change_sex_cancel:
                dismissPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * @param sex    性别
     * @param sexKey 性别Key
     * @Description:保存数据，回调保存方法
     */
    private void saveData(String sex, int sexKey) {
        // The callback runs before the popup is dismissed, and dismissal happens even when there
        // is no callback.
        if (iChangeSexPopupWindow != null) {
            iChangeSexPopupWindow.onSexSelect(sex, sexKey);
        }
        dismissPopupWindow();
    }

    /**
     * @Description:调用父类销毁该prw
     */
    private void dismissPopupWindow() {
        super.hidePopupWindow();
    }

}
