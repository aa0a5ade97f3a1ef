/*
 * Declares two callbacks for a submission: success carries an untyped BaseResponse, and failure
 * carries only a message string.
 */
package com.melrobex.ui.iview.fragment;

import com.melrobex.domian.BaseResponse;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewSchoolCertificateFragment extends IMvpBaseView {
    public void onSubmitSuccess(BaseResponse response);
    public void onSubmitFailed(String msg);
}
