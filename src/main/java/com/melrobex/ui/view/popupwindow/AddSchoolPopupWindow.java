/*
 * Shows a centered full-screen popup with a text field for a driving school name. Confirm trims
 * the text and, if it is not empty, passes it to the IAddSchool callback and closes the popup;
 * cancel only closes it. BasePopupWindow calls getLayoutView while it is being built, which is
 * before this class's constructor body stores the callback.
 */
package com.melrobex.ui.view.popupwindow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;

/**
 * @description：弹出窗：添加驾校
 */

public class AddSchoolPopupWindow extends BasePopupWindow implements View.OnClickListener{

    private View view;
    private EditText ed;
    private TextView btn_ok,btn_cancel;
    /**
     * Can be null, in which case a valid submit only closes the popup.
     */
    private IAddSchool iAddSchool;
    public interface IAddSchool{
        /**
         * @param schoolName 驾校名称
         * @Description:弹出窗提交获取到数据
         */
        void onSubmit(String schoolName);
    }

    public AddSchoolPopupWindow(IAddSchool iAddSchool) {
        this.iAddSchool=iAddSchool;
    }

    @Override
    public View getLayoutView() {
        // This runs inside the base initializer, so the listeners wired here must read fields such
        // as iAddSchool at click time, not now.
        view=View.inflate(ContextUtil.getContext(), R.layout.popup_add_school, null);
        ed=(EditText) view.findViewById(R.id.ed_popup_add_school);
        btn_ok=(TextView) view.findViewById(R.id.btn_popup_add_school_ok);
        btn_cancel=(TextView) view.findViewById(R.id.btn_popup_add_school_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_popup_add_school_ok:
                String name=ed.getText().toString().trim();
                // An empty name leaves the popup open with a prompt so the user can try again.
                if(StringUtil.isEmpty(name)){
                    ToastUtils.showInCenter("请输入驾校名称");
                }else{
                    if(iAddSchool!=null){
                        iAddSchool.onSubmit(name);
                    }           
                    hidePopupWindow();
                }
                break;
            case R.id.btn_popup_add_school_cancel:
                hidePopupWindow();
                break;
            default:
                break;
        }

    }

}
