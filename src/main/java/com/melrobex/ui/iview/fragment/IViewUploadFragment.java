/*
 * Declares upload callbacks that both carry a position, so a result can be matched to its item.
 * Two more hooks show and hide a wait dialog.
 */
package com.melrobex.ui.iview.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewUploadFragment extends IMvpBaseView {
    public void onUploadSuccess(BaseResponse<String> response,int position);
    public void onUploadFailed(String msg,int position);
    public void showWaitDialog(String msg);
    public void hideWaitDialog();
}
