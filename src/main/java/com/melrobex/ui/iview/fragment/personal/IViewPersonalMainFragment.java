/*
 * Declares two callbacks for one page load: a BaseResponse of PersonalMainBean on success, or a
 * message on failure.
 */
package com.melrobex.ui.iview.fragment.personal;

import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.PersonalMainBean;
import com.melrobex.mvp.IMvpBaseView;

public interface IViewPersonalMainFragment extends IMvpBaseView {
    public void getDataSuccess(BaseResponse<PersonalMainBean> response);
    public void getDataFailed(String msg);

}
